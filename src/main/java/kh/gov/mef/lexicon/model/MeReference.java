/*
 * Parses reference text into structured citation parts. getReferences breaks compound text at
 * EXPRESSION_1 and EXPRESSION_2 into single reference strings. getReference turns one such string
 * into a MeReference: the text before the first EXPRESSION_3 becomes the short name, and later
 * tokens fill fields by their KEY_ prefix. getPageNum then turns the page token into an int. Both
 * static methods return null for null input.
 */
package kh.gov.mef.lexicon.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import kh.gov.mef.lexicon.tools.KhmerNumber;

public class MeReference implements Serializable {


    /**
     * String.split uses these as regular expressions; the current values hold no regex
     * metacharacters, so they split on the literal text.
     */
    public static String EXPRESSION_1 = ";";
    public static String EXPRESSION_2 = "\u1793\u17b7\u1784";
    public static String EXPRESSION_3 = ",";


    /**
     * getReference checks each comma token against these prefixes. No key is a prefix of another,
     * so the order of the checks does not change which key matches.
     */
    public static String KEY_PAGE_NUM = "\u1791\u17c6.";
    public static String KEY_SERIES = "\u1797.";
    public static String KEY_CONTENT = "\u1787\u17c6.";
    public static String KEY_LINE = "\u1794.";
    public static String KEY_PARAGRAPH = "\u1780\u1790\u17b6.";
    public static String KEY_TRE = "\u178f\u17d2\u179a\u17c1.";
    public static String KEY_POINT = "\u1785\u17c6.";


    /**
     * pageNum is written only by setPageNum; getPageNum works out its result from pageNumStr
     * instead.
     */
    int file_id, pageNum;
    /**
     * String parts start as empty strings, so getters return "" for any part the input did not
     * contain.
     */
    String reference = "", file_full_name = "", file_short_name = "", series = "", content = "", paragraph = "", line = "",
            tre = "", point = "", pageNumStr = "";


    /**
     * Returns null for null input. The reference field is left as "" because only the split-out
     * parts are stored.
     */
    public static MeReference getReference(String reference) {
        MeReference re = null;
        if (reference != null) {

            re = new MeReference();

            String[] refs = reference.split(EXPRESSION_3);
            if (refs != null) {
                // The first comma token, trimmed, becomes the short name, whatever it contains.
                re.setFile_short_name(refs[0].trim());
                // Tokens after the first are matched by prefix. A token that matches no key is
                // dropped, and a later token with the same key overwrites an earlier one.
                for (int i = 1; i < refs.length; i++) {
                    String ref = refs[i].trim();

                    // Logs each token at info level as it is read.
                    Log.i("MeReference", "test ref=" + ref);

                    if (ref.startsWith(KEY_PAGE_NUM)) {
                        re.setPageNumStr(getReplaceStr(KEY_PAGE_NUM, ref));
                    } else if (ref.startsWith(KEY_SERIES)) {
                        re.setSeries(getReplaceStr(KEY_SERIES, ref));
                    } else if (ref.startsWith(KEY_CONTENT)) {
                        re.setContent(getReplaceStr(KEY_CONTENT, ref));
                    } else if (ref.startsWith(KEY_LINE)) {
                        re.setLine(getReplaceStr(KEY_LINE, ref));
                    } else if (ref.startsWith(KEY_PARAGRAPH)) {
                        re.setParagraph(getReplaceStr(KEY_PARAGRAPH, ref));
                    } else if (ref.startsWith(KEY_POINT)) {
                        re.setPoint(getReplaceStr(KEY_POINT, ref));
                    } else if (ref.startsWith(KEY_TRE)) {
                        re.setTre(getReplaceStr(KEY_TRE, ref));
                    }

                }
            }
        }

        return re;
    }

    /**
     * replace removes every occurrence of the key, not only the leading one, and then trims. For
     * key K and token "K 12 " the result is "12".
     */
    private static String getReplaceStr(String key, String sourceString) {
        return sourceString.replace(key, "").trim();
    }

    /**
     * Splits the text at EXPRESSION_1 into groups, then each group at EXPRESSION_2. The first
     * piece is kept whole. Each later piece gets a prefix made of the first piece's text before
     * its first EXPRESSION_3, plus EXPRESSION_3. For example, "P, a" + EXPRESSION_2 + " b, c"
     * gives "P, a" and "P,b, c".
     */
    public static ArrayList<String> getReferences(String html) {
        if (html != null) {
            String[] temps = html.split(EXPRESSION_1);
            if (temps != null) {
                ArrayList<String> references = new ArrayList<>();
                for (String temp : temps) {


                    // An exception inside one group is swallowed; entries already added from that
                    // group stay, and later groups are still processed.
                    try {
                        String[] split = temp.split(EXPRESSION_2);

                        if (split != null) {
                            String mainRef = "";
                            for (int i = 0; i < split.length; i++) {
                                String ref = split[i];
                                references.add(mainRef + ref.trim());
                                // mainRef is set only from the first piece and is never trimmed,
                                // so every later piece in the group shares that prefix, including
                                // any leading space it has.
                                if (i == 0) {
                                    mainRef = ref.split(EXPRESSION_3)[0] + EXPRESSION_3;
                                }
                            }

                        }
                    } catch (Exception e) {
                    }
                }
                return references;

            }


        }
        // Reached only when html is null.
        return null;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public int getFile_id() {
        return file_id;
    }

    public void setFile_id(int file_id) {
        this.file_id = file_id;
    }

    public String getFile_full_name() {
        return file_full_name;
    }

    public void setFile_full_name(String file_full_name) {
        this.file_full_name = file_full_name;
    }

    public String getFile_short_name() {
        return file_short_name;
    }

    public void setFile_short_name(String file_short_name) {
        this.file_short_name = file_short_name;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getParagraph() {
        return paragraph;
    }

    public void setParagraph(String paragraph) {
        this.paragraph = paragraph;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getTre() {
        return tre;
    }

    public void setTre(String tre) {
        this.tre = tre;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    /**
     * Passes pageNumStr through KhmerNumber.convertNumKh2En and parses the result. Any exception,
     * such as from an empty or non-numeric string, makes the method return 0.
     */
    public int getPageNum() {
        int page_num = 0;
        try {
            page_num = Integer.parseInt(KhmerNumber.convertNumKh2En(getPageNumStr()));
        } catch (Exception e) {
        }
        return page_num;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getPageNumStr() {
        return pageNumStr;
    }

    public void setPageNumStr(String pageNumStr) {
        this.pageNumStr = pageNumStr;
    }


}
