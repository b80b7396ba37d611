/*
 * Adds pull-to-refresh and load-more to a ListView by watching raw touch moves in onTouchEvent.
 * The header's visible height is the layout height of its content view: moves stretch it, and
 * release either locks it at full height and calls onRefresh or collapses it. Upward pulls at the
 * end of the list add up in mPullUp. Releasing past a density-scaled threshold calls onLoadMore,
 * and so does tapping the footer. Callers end each request with stopRefresh or stopLoadMore, and
 * any change to the adapter's data ends both.
 */
package com.eldaren.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsatix.R;

/**
 * ListView with a pull-down header that asks for a refresh and a footer that asks for more rows
 * (tap it, or pull up at the end of the list). The header and footer are added as non-selectable
 * views, so item clicks report the adapter's own ids for the data rows.
 */
public class XListView extends ListView {
	/**
	 * Finger movement is divided by this, so the header grows more slowly than the finger: a 90px
	 * drag opens it by 50px.
	 */
	private static final float OFFSET_RATIO = 1.8f;
	/**
	 * Upward pull, in dp, needed before a release loads more; pullLoadDelta turns it into pixels.
	 */
	private static final int PULL_LOAD_MORE_DELTA_DP = 50;

	private View mHeaderContent;
	private View mHeaderArrow;
	private View mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * Full header height read from the layout; a release refreshes only when the visible height is
	 * greater than this.
	 */
	private int mHeaderViewHeight;

	private View mFooterContent;
	private View mFooterProgress;
	private TextView mFooterHint;

	private IXListViewListener mListener;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * -1 means no gesture is being tracked; the next move then starts from its own position with a
	 * delta of 0.
	 */
	private float mLastY = -1;
	/**
	 * Total upward pull in pixels at the end of the list during the current gesture; never
	 * negative.
	 */
	private float mPullUp;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = header.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// The content's height in the layout is the full header height; it starts hidden.
		mHeaderViewHeight = mHeaderContent.getLayoutParams().height;
		setVisibleHeight(0);
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		// A footer tap goes through startLoadMore, so it is ignored while loading or when
		// load-more is off.
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// mEnablePullLoad starts false, so the footer stays hidden until setPullLoadEnable(true).
		mFooterContent.setVisibility(View.GONE);
		addFooterView(footer, null, false);
	}

	/** A refresh or load-more ends when the adapter's data changes, whether or not the caller stops it. */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					stopRefresh();
					stopLoadMore();
				}
			});
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Disabling collapses an open header at once.
			setVisibleHeight(0);
		}
	}

	/** Shows or hides the load-more footer. */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Clears any load in progress, so the next tap or pull can call onLoadMore again even if
		// stopLoadMore was never called.
		mPullLoading = false;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		setFooterLoading(false);
	}

	/** Ends a refresh: the header closes and shows the time of this update. */
	public void stopRefresh() {
		// The time label changes only when a refresh was running, so data-change calls outside a
		// refresh keep the last time.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderTime.setText(DateFormat.format("yyyy-MM-dd HH:mm", System.currentTimeMillis()));
		}
		setHeaderState(false);
		setVisibleHeight(0);
	}

	/** Ends a load-more: the footer shows its normal hint again. */
	public void stopLoadMore() {
		mPullLoading = false;
		setFooterLoading(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no tracked down starts tracking here with a delta of 0.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header takes the move when the first row is showing and either the header is
			// already open or the finger moves down. Moving up on an open header therefore shrinks
			// it.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				// Growth is the delta divided by OFFSET_RATIO, truncated by the int cast, so a 1px
				// move adds nothing. setVisibleHeight clamps the result at 0.
				setVisibleHeight((int) (getVisibleHeight() + deltaY / OFFSET_RATIO));
				setHeaderState(getVisibleHeight() > mHeaderViewHeight);
				// Keeps the list pinned at its top while the header stretches.
				setSelection(0);
			} else if (mEnablePullLoad && !mPullLoading
					&& getLastVisiblePosition() == getCount() - 1 && (mPullUp > 0 || deltaY < 0)) {
				// Upward moves (negative delta) add to mPullUp, and downward moves subtract from
				// it down to 0.
				mPullUp = Math.max(mPullUp - deltaY, 0);
				// At density 2 the threshold is 100px, so the hint switches to ready once the
				// finger has gone up more than 100px in total.
				mFooterHint.setText(mPullUp > pullLoadDelta() ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mPullRefreshing) {
				// Released past full height, the header locks at full height and shows loading.
				// Released short of it, the header closes.
				if (mEnablePullRefresh && getVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					setVisibleHeight(mHeaderViewHeight);
					mHeaderArrow.setVisibility(View.INVISIBLE);
					mHeaderProgress.setVisibility(View.VISIBLE);
					mHeaderHint.setText(R.string.xlistview_header_hint_loading);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else if (getVisibleHeight() > 0) {
					setVisibleHeight(0);
				}
			}
			// startLoadMore still ignores this when load-more is off or already running.
			if (mPullUp > pullLoadDelta()) {
				startLoadMore();
			} else if (!mPullLoading) {
				// A short pull resets a ready hint to normal.
				mFooterHint.setText(R.string.xlistview_footer_hint_normal);
			}
			mPullUp = 0;
			break;
		}
		// Every event still reaches ListView, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Prevents a second onLoadMore while one is running, whether it comes from a tap or a
		// pull.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterLoading(true);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private int pullLoadDelta() {
		// Recomputed on each call; 50dp at density 1.5 gives 75px.
		return (int) (PULL_LOAD_MORE_DELTA_DP * getResources().getDisplayMetrics().density);
	}

	private void setFooterLoading(boolean loading) {
		mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(loading ? View.GONE : View.VISIBLE);
		// The hint text is reset to normal in both directions, including when loading ends.
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private void setHeaderState(boolean ready) {
		mHeaderArrow.setVisibility(View.VISIBLE);
		// The arrow turns 180 degrees once a release would refresh.
		mHeaderArrow.setRotation(ready ? 180 : 0);
		mHeaderProgress.setVisibility(View.INVISIBLE);
		mHeaderHint.setText(ready ? R.string.xlistview_header_hint_ready
				: R.string.xlistview_header_hint_normal);
	}

	private int getVisibleHeight() {
		// The header content's layout height is the pull state itself, so only setVisibleHeight
		// should change it.
		return mHeaderContent.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Negative heights clamp to 0, which lets an upward move close the header fully.
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
	}

	/**
	 * Both callbacks come from touch or click handling on the UI thread. The listener ends each
	 * one by calling stopRefresh or stopLoadMore, or by changing the adapter's data.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
