/*
 * Blocks the caller for more than p_sec seconds by sleeping in 500 ms steps until elapsed
 * wall-clock time passes the target; zero still sleeps once, and an interrupt prints the trace and
 * returns early.
 */
package jp.velsaza.common;

	public class UtilThread {
		private UtilThread(){	//ユーティリティクラスのため、インスタンス化はさせない
		}

		static public void wait(int p_sec) {
			long beginTime = System.currentTimeMillis();
			long endTime = 0;
			long waitedTime = 0;
			long sleepMillis = 500;
			try {
				while (true) {
					Thread.sleep(sleepMillis);
					endTime = System.currentTimeMillis();
					waitedTime = (endTime - beginTime);
					if (waitedTime > (p_sec * 1000)) {
						break;
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
