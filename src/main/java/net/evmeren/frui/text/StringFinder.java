package net.evmeren.frui.text;

/**
 * java.lang.String#indexOf に対応した文字列検索メソッドを定義するインターフェイス
 */
public interface StringFinder {

    /**
     * 見つからない場合、返す数値
     */
    int NOT_FOUND = -1;

    /**
     * String.indexOf(String) メソッドに対応させた文字列検索メソッド
     * 
     * @param base 検索基準文字列
     * @return 一致があれば開始位置（0からカウント）、一致がなければ -1
     * @see java.lang.String
     */
    int find(String base);

    /**
     * String.indexOf(String, int) メソッドに対応させた文字列検索メソッド
     * 
     * @param base 検索基準文字列
     * @param fromIndex 開始位置
     * @return 一致があれば開始位置（0からカウント）、一致がなければ -1
     * @see java.lang.String
     */
    int find(String base, int fromIndex);

}
