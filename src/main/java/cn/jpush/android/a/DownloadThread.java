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
		String str1 = this.task.ac_2.j;
		final String str2 = this.task.c;
		if (!l.a(str1)) {
			ServiceInterface.a(str2, 996, this.context);
			return;
		}

		if (!this.task.ac_2.i) {
			ServiceInterface.a(str2, this.resultCode, this.context);
			h.a(this.manager, this.task, this.context);
			return;
		}

		String path = null;
		boolean success = false;

		// up to four download attempts
		for(int i=0;i<4;i++){
			path = n.a(str1, 5, 5000L);
			if (!n.a(path)) {
				success = true;
				break;
			}
		}
		
		if (!success) {
			ServiceInterface.a(str2, 1014, this.context);
			ServiceInterface.a(str2,
					1021,
					a.b(this.context, str1),
					this.context);
			r.b();
			return;
		}

		String url = str1.substring(0,
				1 + str1.lastIndexOf(""));
		if (d.a(this.task.ac_2.k, this.context,
				url, str2, this.task
						.f())) {
			String msgid = this.task.f() ? k
					.b(this.context, str2)
					+ str2 + "" : k
					.a(this.context, str2)
					+ str2;
			if (m_2.a(msgid, path, this.context)) {
				this.task.ac_2.n = new StringBuilder()
						.append("")
						.append(msgid).toString();
				ServiceInterface
						.a(str2, this.resultCode,
								this.context);
				h.a(this.manager, this.task,
						this.context);
			} else {
				ServiceInterface.a(str2, 1014,
						this.context);
			}
		} else {
			r.b();
			ServiceInterface.a(str2, 1014, this.context);
		}
	}
}
