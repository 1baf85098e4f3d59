/*
 * Lists the stored history records with an icon for each record kind, opens the detail screen on a
 * tap, and offers delete and delete-all from a long-press menu. The records come from
 * MyApplication.getHistoryList and are reloaded in onStart, so changes made on the detail screen,
 * such as read marks, show when the user comes back. A tap stores the position in
 * MyApplication.curIndex, which the detail screen reads. Deletions go through the database helper
 * and are followed by a fresh reload and notifyDataSetChanged.
 */
package com.raltalin.cadence.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltalin.cadence.entity.HistoryClass;
import com.raltalin.module.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ListView lv;
	private ImageView bu_back;
	private List<HistoryClass>  historyList;
	private MyAdapter adapter;
	/**
	 * Position of the row whose context menu was opened, kept so that the delete dialog's
	 * callback, which runs later, knows which record to remove.
	 */
	private int index;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_list);
		init();
	}
	@Override
	protected void onStart() {
		super.onStart();
		//初始化列表
		historyList=MyApplication.getInstance().getHistoryList();
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}
	private void init(){
		historyList=MyApplication.getInstance().getHistoryList();
		bu_back=(ImageView)findViewById(R.id.history_list_back);
		bu_back.setOnClickListener(this);
		
		initList();
	}
	private void initList(){
		lv=(ListView)findViewById(R.id.history_list_lv);
		adapter=new MyAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		lv.setOnCreateContextMenuListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.history_list_back:
			MyApplication.getInstance().releaseHistoryList();
			finish();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The detail screen takes its start index from this shared field, not from an intent
		// extra.
		MyApplication.getInstance().curIndex=position;
		Intent intent=new Intent(this, HistoryDetailActivity.class);
		startActivity(intent);
	}
	public class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return historyList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=getLayoutInflater().inflate(R.layout.layout_history_list, null);
			}
			if(historyList.size()!=0){
				TextView tv_date=(TextView)convertView.findViewById(R.id.layout_history_list_date);
				TextView tv_time=(TextView)convertView.findViewById(R.id.layout_history_list_time);
				ImageView iv=(ImageView)convertView.findViewById(R.id.layout_history_list_iv);
				LinearLayout bg=(LinearLayout)convertView.findViewById(R.id.layout_history_bg);
				HistoryClass hc=historyList.get(position);
				// The flag selects the icon: 0 bike, 1 heart rate, 2 watch, 3 bike plus heart
				// rate. Other values keep whatever icon the recycled row already had.
				switch (hc.getFlag()) {
				case 0:
					iv.setBackgroundResource(R.drawable.bike);
					break;
				case 1:
					iv.setBackgroundResource(R.drawable.hr);
					break;
				case 2:
					iv.setBackgroundResource(R.drawable.watch);
					break;
				case 3:
					iv.setBackgroundResource(R.drawable.bike_hr);
					break;
				}
				// Only an unread watch record (flag 2, isRead 0) gets the unread background; every
				// other record, read or not, gets the read one.
				if(hc.getIsRead()==0&&hc.getFlag()==2){
					bg.setBackgroundResource(R.drawable.listview_unred_bg);
				}else{
					bg.setBackgroundResource(R.drawable.listview_red_bg);
				}
				tv_date.setText(hc.getDate());
				tv_time.setText(hc.getTime());
			}
			return convertView;
		}
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		getMenuInflater().inflate(R.menu.listview_longclick, menu);
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		index=info.position;
		switch (item.getItemId()) {
		case R.id.listview_delete:
			AlertDialog.Builder ab1=new AlertDialog.Builder(this);
			ab1.setTitle("delete!");
			ab1.setMessage("You want delete this item?");
			ab1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//从数据库删除该条数据
					MyApplication.getInstance().getDbUtil().deleteHistory(historyList.get(index).get_id());
					historyList=MyApplication.getInstance().getHistoryList();
					
					adapter.notifyDataSetChanged();
				}
			}).setNegativeButton("No", null).show();
			break;
		case R.id.listview_deleteall:		
			AlertDialog.Builder ab2=new AlertDialog.Builder(this);
			ab2.setTitle("detele!");
			ab2.setMessage("You want delete all item?");
			ab2.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					MyApplication.getInstance().getDbUtil().deleteAllHistory();
					historyList=MyApplication.getInstance().getHistoryList();
					// A null result is replaced by an empty list so that getCount's size call has
					// a list to work on.
					if(historyList==null){
						historyList=new ArrayList<HistoryClass>();
					}
					adapter.notifyDataSetChanged();
				}
			}).setNegativeButton("No", null).show();
			break;
		}
		return super.onContextItemSelected(item);
	}
}
