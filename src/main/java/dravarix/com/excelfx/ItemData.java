/*
 * Plain holder for one record's number, keys, texts, version and file name.
 */
package dravarix.com.excelfx;

public class ItemData {
    public int no;
    public String idx;
    public String c_id;
    public String fx_name;
    public String fx_text;
    public String ver;
    public String file_name;
}
