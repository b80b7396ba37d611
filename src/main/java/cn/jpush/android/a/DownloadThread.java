/*
 * Runs one task's page step on its own thread and passes a status code with the task's message id
 * to ServiceInterface.a at every exit. A rejected address ends the run with code 996. When the
 * task's ac_2.i flag is off, the run skips the page and finishes as a success. Otherwise it calls
 * n.a on the address up to four times. It then writes the result to a per-message path, stores
 * that path in ac_2.n and finishes with resultCode and h.a; failures along the way pass code 1014.
 */
package cn.jpush.android.a;

import android.content.Context;

import cn.jpush.android.c.a;
import cn.jpush.android.c.k;
import cn.jpush.android.c.m_2;
import cn.jpush.android.c.n;
import cn.jpush.android.c.r;
import cn.jpush.android.service.ServiceInterface;

final class DownloadThread extends Thread {
	private final h manager;
	private final h task;
	private final Context context;
	/**
	 * The code passed on both success paths, after which h.a receives manager, task and context.
	 */
	private final int resultCode;

	DownloadThread(h manager, h task, Context context,
			int resultCode) {
		this.manager = manager;
		this.task = task;
		this.context = context;
		this.resultCode = resultCode;
	}

	@Override
	public final void run() {
		String pageUrl = this.task.ac_2.j;
		final String msgId = this.task.c;
		// If l.a rejects the address, only code 996 is passed; h.a is not called.
		if (!l.a(pageUrl)) {
			ServiceInterface.a(msgId, 996, this.context);
			return;
		}

		if (!this.task.ac_2.i) {
			ServiceInterface.a(msgId, this.resultCode, this.context);
			h.a(this.manager, this.task, this.context);
			return;
		}

		String page = null;
		boolean success = false;

		// up to four download attempts
		for(int i=0;i<4;i++){
			page = n.a(pageUrl, 5, 5000L);
			// The loop stops at the first result that n.a does not flag; success stays false only
			// if all four results are flagged.
			if (!n.a(page)) {
				success = true;
				break;
			}
		}
		
		if (!success) {
			// Both 1014 and 1021 are passed, the second with a.b(context, pageUrl), and r.b()
			// runs; the task never reaches h.a.
			ServiceInterface.a(msgId, 1014, this.context);
			ServiceInterface.a(msgId,
					1021,
					a.b(this.context, pageUrl),
					this.context);
			r.b();
			return;
		}

		String url = pageUrl.substring(0,
				1 + pageUrl.lastIndexOf(""));
		if (d.a(this.task.ac_2.k, this.context,
				url, msgId, this.task
						.f())) {
			// task.f() picks the directory: k.b when true, k.a when false, each followed by msgId.
			String pagePath = this.task.f() ? k
					.b(this.context, msgId)
					+ msgId + "" : k
					.a(this.context, msgId)
					+ msgId;
			if (m_2.a(pagePath, page, this.context)) {
				// The path is stored before h.a is called.
				this.task.ac_2.n = new StringBuilder()
						.append("")
						.append(pagePath).toString();
				ServiceInterface
						.a(msgId, this.resultCode,
								this.context);
				h.a(this.manager, this.task,
						this.context);
			} else {
				ServiceInterface.a(msgId, 1014,
						this.context);
			}
		} else {
			r.b();
			ServiceInterface.a(msgId, 1014, this.context);
		}
	}
}
