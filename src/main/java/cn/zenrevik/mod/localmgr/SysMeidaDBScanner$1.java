package cn.zenrevik.mod.localmgr;

/**
 * The running flag is true only while the scan runs, and is reset even if the scan throws.
 */
class SysMeidaDBScanner$1 implements Runnable {
	SysMeidaDBScanner scanner;

	@Override
	public void run() {
		try {
			scanner.running = true;
			scanner.scanMediaStore();
		} finally {
			scanner.running = false;
		}
	}
}
