package net.evmeren.frui.operation;

import java.io.File;
import java.io.IOException;

import net.evmeren.frui.Environment;
import net.evmeren.frui.FileInfo;
import net.evmeren.frui.Operation;
import net.evmeren.frui.io.IOUtilities;
import net.evmeren.frui.io.WasteBasket;

/**
 * ファイルを捨て場に移動するオペレーション
 * 
 */
public final class Waste implements Operation {

	private final WasteBasket wasteBasket;

	/**
	 * コンストラクタ
	 */
	public Waste() {
		String dirPath = Environment.getProperty("waste"); //$NON-NLS-1$
		wasteBasket = new WasteBasket(dirPath);
	}

	/**
	 * 相対パスのファイルを捨て場に移動する（ディレクトリと絶対パスは対象外）
	 * 
	 * @param fileInfo
	 * @return 移動が確認できると真
	 * @see net.evmeren.frui.Operation#operate(net.evmeren.frui.FileInfo)
	 */
	public boolean operate(FileInfo fileInfo) throws IOException {
		File file = fileInfo.getFile();
		// Directories and absolute paths are left in place. Only relative paths can be rebuilt
		// under the waste directory.
		if (file.isDirectory() || file.isAbsolute()) {
			return false;
		}
		// The relative path is kept below the waste directory, and canonicalising resolves any "."
		// or ".." segments. A path whose ".." segments climb out of it is left in place too.
		File dstFile = new File(wasteBasket.getDirectory(), file.getPath()).getCanonicalFile();
		if (!dstFile.getPath().startsWith(wasteBasket.getDirectory().getCanonicalPath() + File.separator)) {
			return false;
		}
		if (IOUtilities.move(file, dstFile, false)) {
			// fileInfo is repointed so later operations see the moved file.
			fileInfo.setFile(dstFile);
			return true;
		} else {
			return false;
		}
	}

}
