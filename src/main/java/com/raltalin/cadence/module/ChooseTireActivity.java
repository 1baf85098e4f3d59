/*
 * Shows the tire sizes from DataUtil.bikeTireSize in a list, returns the user's choice to the
 * calling screen and closes. Any entry but the last returns its list position. The last entry
 * opens a dialog where a custom size in millimetres is typed, checked against 300 to 5000 and
 * returned. Both paths end in done, which puts the value under the "id" extra.
 */
package com.raltalin.cadence.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.raltalin.cadence.utils.DataUtil;
import com.raltalin.cadence.widget.CornerListView;
import com.raltalin.module.R;

public class ChooseTireActivity extends Activity {
	private CornerListView lv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosetire);
		lv=(CornerListView)findViewById(R.id.choosetire_listview);
		// The adapter reads the shared array directly: getCount is its length and each row's text
		// is the entry at that position, so changing the array changes the list.
		lv.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if(convertView==null){
					convertView=getLayoutInflater().inflate(R.layout.layout_choosetire, null);
				}
				TextView tv=(TextView)convertView.findViewById(R.id.layout_choosetire_tv);
				tv.setText(DataUtil.bikeTireSize[position]);
				return convertView;
			}
			@Override
			public long getItemId(int position) {
				return 0;
			}
			@Override
			public Object getItem(int position) {
				return null;
			}
			@Override
			public int getCount() {
				return DataUtil.bikeTireSize.length;
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Only the last array entry opens the custom-size dialog; every other position is
				// returned as it is.
				if(position==DataUtil.bikeTireSize.length-1){
					//弹出对话框输入径圈
					AlertDialog.Builder dialog=new AlertDialog.Builder(ChooseTireActivity.this);
					final EditText et=new EditText(ChooseTireActivity.this);
					et.setHint("tier size in mm (e.g. 1500)");
					// At most four characters and only the digits 0 to 9 are accepted, so a
					// non-empty input parses to a value from 0 to 9999 and cannot overflow an int.
					InputFilter[] filter = {new InputFilter.LengthFilter(4)};   
			        et.setFilters(filter);
					et.setKeyListener(new NumberKeyListener() {
						@Override
						protected char[] getAcceptedChars() {
							return new char[]{'1','2','3','4','5','6','7','8','9','0'};
						}
						@Override
						public int getInputType() {
							return InputType.TYPE_CLASS_PHONE;
						}
					});
					
					dialog.setView(et);
					dialog.setTitle("Custom Tier size ");
					dialog.setMessage("plz enter tier size in mm");
					dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String text=et.getText().toString().trim();
							if("".equals(text)){
								MyApplication.getInstance().showToast("Input can't be empty");
							}
							else{
								int size=Integer.valueOf(text);
								
								//检测数字
								if(size>5000||size<300){
									MyApplication.getInstance().showToast("Input is not standard");
								}
								if(size<=5000&&size>=300){
									done(size);
								}
							}
						}
					}).setNegativeButton("Cancle", null).show();
				}
				else{
					done(position);
				}
			}
		});
	}
	/**
	 * Either a list position or a custom millimetre size travels under the same "id" extra, with
	 * result code 0, and then the screen closes.
	 */
	private void done(int position){
		Intent intent=new Intent();
		intent.putExtra("id", position);
		setResult(0, intent);
		finish();
	}
}
