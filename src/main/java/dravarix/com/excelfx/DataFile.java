/*
 * Parses the bundled asset data.txt into ItemData records, one per usable line, appending to the
 * list that getItemData returns directly.
 */
package dravarix.com.excelfx;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataFile {

	/** 入力データ */
	private ArrayList<ItemData> itemdata = new ArrayList<ItemData>();

	/**
	 * ファイルからデータを読込む
	 * @param context
	 */
	public void readDataFile(Context context) {

		BufferedReader reader = null;
		InputStream inputStream = null;

		// Any read error ends reading silently, keeping the items already added.
		try {
			// ファイルを開く
			inputStream = context.getResources().getAssets().open("data.txt");
			InputStreamReader inputreader = new InputStreamReader(inputStream);
			reader = new BufferedReader(inputreader);
			String line = null;
			// Counts only stored items from 1, so skipped lines leave no gaps.
			int i = 1;
			//１行づつ読む
			while( (line = reader.readLine()) != null) {
				if (line.isEmpty()){
					continue;
				}
				ItemData item = new ItemData();
				//いらない記号を削除
				Pattern p = Pattern.compile("^\\(|\\),$|\\);$|'", Pattern.CASE_INSENSITIVE);
				Matcher m = p.matcher(line);
				String ptnReplace = m.replaceAll("");
				String sltReplace = ptnReplace.replace("\\r\\n", "\n");
				//カンマ区切りで分離し、フィールド毎にデータを格納する
				String[] line_split = sltReplace.split(",");
				// A line with fewer than six fields is skipped, so the lines after it are still read.
				if (line_split.length < 6) continue;
				// Fields past the sixth are ignored; with quotes already gone, a comma inside a
				// value shifts the later fields.
				item.no = i;
				item.idx = line_split[0].trim();
				item.c_id = line_split[1].trim();
				item.fx_name = line_split[2].trim();
				item.fx_text = line_split[3].trim();
				item.ver = line_split[4].trim();
				item.file_name = line_split[5].trim();
				itemdata.add(item);
				i++;
			}
		} catch (Exception e) {
		} finally {
			try {
				reader.close();
				inputStream.close();
			} catch (Exception e) {
			}
		}


	}

	/**
	 * ArrayList<ItemData>
	 * @return
	 */
	public ArrayList<ItemData> getItemData(){

		return itemdata;
	}
}
