/*
 * Serializable record of one lexicon item that keeps an id, a title, a category id and title, a
 * description and a reference. A static factory builds a fixed list of six sample items. The
 * reference strings in the sample use the comma and semicolon layout that MeReference parses, so
 * they can be fed to its static methods.
 */
package kh.gov.mef.lexicon.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemLexicon implements Serializable {

    /**
     * The fields are package-private, so other classes in this package can read and write them
     * directly without going through the setters.
     */
    int id;
    String title;
    int categoryId;
    String categoryTitle;
    String description;
    String reference;


    /**
     * This is the only constructor; it stores every argument as given with no null or range check,
     * so a null description or reference stays null.
     */
    public ItemLexicon(int id, String title, int categoryId, String categoryTitle,
                       String description, String reference) {
        this.id=id;
        this.title=title;
        this.categoryId=categoryId;
        this.categoryTitle=categoryTitle;
        this.description=description;
        this.reference=reference;
    }

    /**
     * Builds a new list and new item objects on every call, so a caller that adds, removes or
     * edits entries does not affect the list returned by a later call. Ids run from 1 to 6 in
     * insertion order.
     */
    public static ArrayList<ItemLexicon> getItemLexiconSimulation() {
        ArrayList<ItemLexicon> list = new ArrayList<>();
        // Category id and category title are passed together and must agree. Items 1, 3 and 5 use
        // category 1 with the same title string, items 2 and 6 use category 2, and item 4 alone
        // uses category 3.
        list.add(new ItemLexicon(1,
                "\u179f\u17b6\u179a\u17b6\u1785\u179a", //title
                1,//category id
                "\u1798\u17bc\u179b\u178a\u17d2\u178b\u17b6\u1793",//category title
                "\u17a2\u178f\u17d2\u1790\u1794\u1791\u179f\u1798\u17d2\u179a\u17b6\u1794\u17cb\u1794\u17c6\u1797\u17d2\u179b\u17ba\u1780\u17b7\u1785\u17d2\u1785\u1780\u17b6\u179a \u1793\u17b7\u1784\u1792\u17d2\u179c\u17be\u1780\u17b6\u179a\u178e\u17c2\u1793\u17b6\u17c6\u17d4",//description
                "\u1780.\u17a0.\u179f., \u1797.\u17e1, \u1791\u17c6.\u17e4\u17e5, \u1787\u17c6.\u17e1, \u1798.\u17e5, \u1780\u1790\u17b6.\u17e1, \u1785\u17c6.\u17e2, \u178f\u17d2\u179a.\u17e3"));
        // The description is an empty string, not null. The reference contains two semicolons, so
        // MeReference.getReferences would return three separate references, each starting with its
        // own short name.
        list.add(new ItemLexicon(2,
                "\u1780\u1793\u17d2\u179b\u17c2\u1784\u1794\u17c4\u17c7\u1787\u17c6\u179a\u17bb\u17c6\u1791\u17c1\u179f\u1785\u179a\u178e\u17cd",
                2,
                "\u1796\u1793\u17d2\u1792\u178a\u17b6\u179a",
                "",//description
                "\u1780.\u1791.\u1785., \u1797.\u17e3, \u1791\u17c6.\u17e3\u17e3\u17e5\u17e5, \u1787\u17c6.\u17e2, \u1794.\u17e5; \u1780.\u1782.\u179a., \u1797.\u17e1, \u1791\u17c6.\u17e2\u17e1\u17e5, \u1787\u17c6.\u17e2, \u1794.\u17e5; \u1780.\u17a7.\u17a0., \u1791\u17c6.\u17e1\u17e1\u17e9, \u1787\u17c6.\u17e2, \u1794.\u17e5"));
        // This reference contains the same character sequence as MeReference.EXPRESSION_2.
        // getReferences would therefore split it in two and put the text before the first comma,
        // plus a comma, in front of the second part.
        list.add(new ItemLexicon(3,
                "\u179a\u178a\u17d2\u178b\u179f\u1797\u17b6",
                1,
                "\u1798\u17bc\u179b\u178a\u17d2\u178b\u17b6\u1793",
                //description
                "\u17a2\u1784\u17d2\u1782\u1780\u17b6\u179a\u178a\u17c2\u179b\u1798\u17b6\u1793\u17a2\u17c6\u178e\u17b6\u1785\u1793\u17b8\u178f\u17b7\u1794\u17d2\u1794\u1789\u17d2\u1789\u178f\u17d2\u178f\u17b7 \u17a0\u17be\u1799\u1794\u17c6\u1796\u17c1\u1789\u1797\u17b6\u179a\u1780\u17b7\u1785\u17d2\u1785\u179a\u1794\u179f\u17cb\u1781\u17d2\u179b\u17bd\u1793\u178a\u17bc\u1785\u1794\u17b6\u1793\u1780\u17c6\u178e\u178f\u17cb\u1780\u17d2\u1793\u17bb\u1784\u179a\u178a\u17d2\u178b\u1792\u1798\u17d2\u1798\u1793\u17bb\u1789\u17d2\u1789 \u1793\u17b7\u1784\u1785\u17d2\u1794\u17b6\u1794\u17cb\u1787\u17b6\u1792\u179a\u1798\u17b6\u1793\u17d4",
                "\u1780.\u1796.\u1787., \u1791\u17c6.\u17e1\u17e0\u17e3\u17e3, \u1794.\u17e3, \u1780\u1790\u17b6.\u17e2 \u1793\u17b7\u1784 \u1791\u17c6.\u17e1\u17e1\u17e9\u17e1, \u1785\u17c6.\u17e2, \u1780\u1790\u17b6.\u17e2"));
        list.add(new ItemLexicon(4,
                "\u1787\u17be\u1784\u179f\u17b6\u1782\u1799",
                3,
                "\u1782\u1799",
                //description
                "\u1794\u17bb\u1782\u17d2\u1782\u179b\u178a\u17c2\u179b\u1794\u17b6\u1793\u1791\u1791\u17bd\u179b\u1780\u17b6\u179a\u17a2\u1793\u17bb\u1789\u17d2\u1789\u17b6\u178f\u178f\u17b6\u1798\u1795\u17d2\u179b\u17bc\u179c\u1785\u17d2\u1794\u17b6\u1794\u17cb \u178a\u17be\u1798\u17d2\u1794\u17b8\u1792\u17d2\u179c\u17be\u17a2\u17b6\u1787\u17b8\u179c\u1780\u1798\u17d2\u1798\u1794\u17c6\u1796\u17c1\u1789\u1794\u17c2\u1794\u1794\u1791\u1794\u1789\u17d2\u1785\u17c1\u1789\u1791\u17c6\u1793\u17b7\u1789\u1796\u17b8\u1782\u1799\u178a\u17c4\u1799\u1795\u17d2\u1791\u17b6\u179b\u17cb \u1787\u17b6\u1798\u17bd\u1799\u179a\u178a\u17d2\u1781\u1794\u17b6\u179b\u1782\u1799\u1780\u17d2\u1793\u17bb\u1784\u1793\u17b6\u1798\u1794\u17bb\u1782\u17d2\u1782\u179b\u1795\u17d2\u179f\u17c1\u1784\u1791\u17c0\u178f\u17d4",
        "\u1780.\u1782.\u17e8., \u1797.\u17e2, \u1791\u17c6.\u17e1\u17e8\u17e6\u17e5"));
        // The reference has no comma, so MeReference.getReference would set only file_short_name
        // and leave every other part as an empty string.
        list.add(new ItemLexicon(5,
                "\u179c\u17b7\u178f\u17b7\u1780\u17d2\u179a\u1798",
                1,
                "\u1798\u17bc\u179b\u178a\u17d2\u178b\u17b6\u1793",
                //description
                "\u17e1-\u1791\u17b6\u1798\u1791\u17b6\u179a \u17ac\u1791\u1791\u17bd\u179b\u1787\u17b6\u179f\u17b7\u1791\u17d2\u1792\u17b7 \u1787\u17b6\u1796\u1793\u17d2\u1792 \u1787\u17b6\u17a2\u17b6\u1780\u179a \u1793\u17bc\u179c\u1785\u17c6\u1793\u17bd\u1793\u1794\u17d2\u179a\u17b6\u1780\u17cb\u178a\u17c2\u179b\u1781\u17d2\u179b\u17bd\u1793\u1794\u17b6\u1793\u178a\u17b9\u1784\u1790\u17b6\u1798\u17b7\u1793\u178f\u17d2\u179a\u17bc\u179c\u1794\u1784\u17cb \u17ac\u178a\u17c2\u179b\u179b\u17be\u179f\u1796\u17b8\u1785\u17c6\u1793\u17bd\u1793\u178a\u17c2\u179b\u1782\u17c1\u178f\u17d2\u179a\u17bc\u179c\u1794\u1784\u17cb\u17d4",
        "\u1780\u17e2\u17e0"));
        // The category id and title sit on one line here, but the arguments follow the same order
        // as the constructor's parameters.
        list.add(new ItemLexicon(6,
                "\u1780\u1793\u17d2\u179b\u17c2\u1784\u179f\u17d2\u1793\u17b6\u1780\u17cb\u1793\u17c5\u1787\u17b6\u179f\u17c6\u1781\u17b6\u1793\u17cb\u179a\u1794\u179f\u17cb\u1780\u1798\u17d2\u1798\u179f\u17b7\u1791\u17d2\u1792\u17b7\u1780\u179a",
                2, "\u1796\u1793\u17d2\u1792\u178a\u17b6\u179a",
                "\u1780\u1793\u17d2\u179b\u17c2\u1784\u178a\u17c2\u179b\u1780\u1798\u17d2\u1798\u179f\u17b7\u1791\u17d2\u1792\u17b7\u1780\u179a\u1794\u17b6\u1793\u178a\u17c1\u1780\u1793\u17c5 \u17a0\u17bc\u1794\u1785\u17bb\u1780\u1799\u17c9\u17b6\u1784\u1787\u17b6\u1780\u17cb\u179b\u17b6\u1780\u17cb\u1787\u17b6\u179a\u17c0\u1784\u179a\u17b6\u179b\u17cb\u1790\u17d2\u1784\u17c3 \u1780\u17d2\u179a\u17c4\u1799\u1796\u17b8\u1796\u17c1\u179b\u178f\u17d2\u179a\u17a1\u1794\u17cb\u1796\u17b8\u1794\u17c6\u1796\u17c1\u1789\u1780\u17b6\u179a\u1784\u17b6\u179a\u1794\u17d2\u179a\u1785\u17b6\u17c6\u1790\u17d2\u1784\u17c3\u17d4",
        "\u1783\u17e3"));
        return list;
    }

    /**
     * The objects stay mutable after construction, and each setter replaces its value without any
     * check.
     */
    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title){
        this.title=title;
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryTitle() {
        return this.categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }


    public String getDescription() { return this.description; }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReference() {
        return this.reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

}
