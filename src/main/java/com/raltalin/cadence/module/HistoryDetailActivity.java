/*
 * Shows one history record at a time and lets the user step to neighbouring records. The starting
 * index comes from MyApplication.curIndex, which the list screen sets, and the list itself comes
 * from getHistoryList. Left and right move the index within the list's bounds and call
 * changeContent. changeContent fills the time line, marks the record as read in the database and
 * swaps in the view that fits the record's flag.
 */
package com.raltalin.cadence.module;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalin.cadence.entity.HistoryClass;
import com.raltalin.cadence.widget.HistoryBikeHrmView;
import com.raltalin.cadence.widget.HistoryBikeView;
import com.raltalin.cadence.widget.HistoryHrmView;
import com.raltalin.cadence.widget.HistoryWatchView;
import com.raltalin.module.R;

import java.util.List;

public class HistoryDetailActivity extends Activity implements View.OnClickListener  {
	private ImageView bu_back;
	private LinearLayout bu_left;
	private LinearLayout bu_right;
	private LinearLayout layoutContent;
	private TextView tv_time;
	private TextView tv_title;
	
	private List<HistoryClass> historyList;
	private HistoryClass curHistory;
	/**
	 * left and right change this index only when the new value stays between 0 and size minus 1.
	 */
	private int curindex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_detail);
		curindex=MyApplication.getInstance().curIndex;//取得当前选择的历史记录索引
		historyList=MyApplication.getInstance().getHistoryList();
		curHistory=historyList.get(curindex);
		initView();
		changeContent();
	}
	
	private void initView() {
		bu_left=(LinearLayout)findViewById(R.id.history_detail_left);
		bu_right=(LinearLayout)findViewById(R.id.history_detail_right);
		bu_back=(ImageView)findViewById(R.id.history_detail_back);
		layoutContent=(LinearLayout)findViewById(R.id.history_detail_content);
		bu_back.setOnClickListener(this);
		bu_left.setOnClickListener(this);
		bu_right.setOnClickListener(this);
		tv_time=(TextView)findViewById(R.id.history_detail_time);
		tv_title=(TextView)findViewById(R.id.history_detail_title);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.history_detail_back:
			finish();
			break;
		case R.id.history_detail_left:
			left();
			break;
		case R.id.history_detail_right:
			right();
			break;
		}
		
 	}
	private void right(){
		// With 5 records and index 4, 4+1 is not below 5, so the index stays where it is and a
		// toast says this is the last record.
		if(curindex+1<historyList.size()){
			curindex++;
			curHistory=historyList.get(curindex);
			changeContent();
		}
		else{
			MyApplication.getInstance().showToast("this is the last data!!");
		}
	}
	private void left(){
		if(curindex-1>=0){
			curindex--;
			curHistory=historyList.get(curindex);
			changeContent();
		}
		else{
			MyApplication.getInstance().showToast("this is the first data!!");
		}
	}
	private void changeContent(){
		tv_time.setText(curHistory.getDate()+"  "+curHistory.getTime());
		// Each record displayed here, including those reached by stepping, is stored as read (1).
		MyApplication.getInstance().getDbUtil().setRead(curHistory.get_id(),1);
		// Flags 0 to 3 pick the bike, HRM, watch or combined view, and the old view is removed
		// first so only one is shown. Any other flag changes only the time line and keeps the
		// previous title and content.
		switch (curHistory.getFlag()) {
		case 0:
			tv_title.setText("Bike");
			layoutContent.removeAllViews();
			layoutContent.addView(new HistoryBikeView(HistoryDetailActivity.this,curHistory));
			break;
		case 1:
			tv_title.setText("HRM");
			layoutContent.removeAllViews();
			layoutContent.addView(new HistoryHrmView(HistoryDetailActivity.this, curHistory));
			break;
		case 2:
			tv_title.setText("Watch");
			layoutContent.removeAllViews();
			layoutContent.addView(new HistoryWatchView(HistoryDetailActivity.this,curHistory));
			break;
		case 3:
			tv_title.setText("Bike+HRM");
			layoutContent.removeAllViews();
			layoutContent.addView(new HistoryBikeHrmView(HistoryDetailActivity.this,curHistory));
			break;
		}
	}
}
