/*
 * Gson-mapped holder for one element's tag, class and HTML. The with methods change this same
 * instance and return it, so calls can be chained, for example new
 * DivChild().withTag(t).withHtml(h).
 */
package kh.gov.mef.lexicon.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DivChild implements Serializable {

    @Expose
    @SerializedName("tag")
    public String tag;
    /**
     * The JSON key "class" maps to _class because class is a reserved word in Java.
     */
    @Expose
    @SerializedName("class")
    public String _class;
    @Expose
    @SerializedName("html")
    public String html;


    public DivChild() {
    }


    public DivChild(String tag, String _class, String html) {
        this.tag = tag;
        this._class = _class;
        this.html = html;
    }

    public DivChild withTag(String tag) {
        this.tag = tag;
        return this;
    }

    public DivChild withClass(String _class) {
        this._class = _class;
        return this;
    }

    public DivChild withHtml(String html) {
        this.html = html;
        return this;
    }



}
