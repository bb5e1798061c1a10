/*
 * Search screen shared by six content areas, selected by the "type" extra "1" to "6". Each type
 * has its own history string in the "test" preferences file and its own result activity.
 * `initSearchHistory` loads the comma-joined history into `mHistoryKeywords`, which backs the list
 * adapter. `save` runs on the search button or a history tap: it prepends a new keyword to the
 * stored string and the in-memory list, then opens the results screen for the type. `cleanHistory`
 * empties the file and the list.
 */
package com.calrobex.edangjian.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calrobex.edangjian.R;
import com.calrobex.edangjian.databinding.ActivitySearchBinding;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.view.TextWatcherAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

	private ActivitySearchBinding binding;

	/**
	 * The same list object is shared with `mArrAdapter`. It is changed in place with `add(0, ...)`
	 * or `clear`, and `notifyDataSetChanged` refreshes the view.
	 */
	private List<String> mHistoryKeywords;
	private ArrayAdapter<String> mArrAdapter;

	// 存储偏好 文件名
	private SharedPreferences mPref;
	private SharedPreferences.Editor mEditor;
	/**
	 * Read once in `onCreate`; every later branch compares against it, so it is not updated by
	 * `onNewIntent`.
	 */
	private String type;
	//传递
	public static final String EXTRA_KEY_KEYWORD = "extra_key_keyword";
	public static final String EXTRA_KEY_KEYWORD2 = "extra_key_keyword_dangnei";
	public static final String EXTRA_KEY_KEYWORD3 = "extra_key_keyword_yingzhi";
	public static final String EXTRA_KEY_KEYWORD4 = "extra_key_keyword_shipin";
	public static final String EXTRA_KEY_KEYWORD5 = "extra_key_keyword_dangjian";
	public static final String EXTRA_KEY_KEYWORD6 = "extra_key_keyword_dangyuan";




	//传递搜索的key值
	public static final String EXTRA_KEY_TYPE = "extra_key_type";
	// 存储偏好 键名
	public static final String KEY_SEARCH_HISTORY_KEYWORD = "key_search_history_keyword";
	public static final String KEY_SEARCH_HISTORY_KEYWORD2 = "key_search_history_keyword_dangnei";
	public static final String KEY_SEARCH_HISTORY_KEYWORD3 = "key_search_history_keyword_yingzhi";
	public static final String KEY_SEARCH_HISTORY_KEYWORD4 = "key_search_history_keyword_shipin";
	public static final String KEY_SEARCH_HISTORY_KEYWORD5 = "key_search_history_keyword_dangjian";
	public static final String KEY_SEARCH_HISTORY_KEYWORD6 = "key_search_history_keyword_dangyuan";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, false);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_search);
		type = getIntent().getStringExtra("type");
		initView();
	}


	private void initView() {
		// 初始化偏好
		mPref = getSharedPreferences("test", MODE_PRIVATE);
		mEditor = mPref.edit();

		mHistoryKeywords = new ArrayList<>();

		// 设置键盘的监听搜索事件
		binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's search key is consumed without searching; only the search button
				// or a history tap calls `save`.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					return true;
				}
				return false;
			}
		});

		/**
		 * 监听输入框字符变化
		 */
		binding.etSearch.addTextChangedListener(new TextWatcherAdapter(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The history panel shows only while the field is empty and there is history.
				// Typing any character hides it.
				if (s.length() == 0) {
					binding.ok.setText("搜索");
					if (mHistoryKeywords.size() > 0) {
						binding.searchHistoryLl.setVisibility(View.VISIBLE);
					} else {
						binding.searchHistoryLl.setVisibility(View.GONE);
					}
				} else {
					binding.searchHistoryLl.setVisibility(View.GONE);
					binding.ok.setText("搜索");
				}
			}
		});
		binding.etSearch.requestFocus();


		binding.arrowReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		binding.ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(TextUtils.isEmpty(binding.etSearch.getText().toString())){
					showToast("搜索不能为空");
				} else {
					InputMethodManager imm = (InputMethodManager) getSystemService
							(Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard using the focused view's window token before opening the
					// results screen.
					imm.hideSoftInputFromWindow
							(getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					save();
				}
			}
		});

		binding.clearHistoryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cleanHistory();
			}
		});

		initSearchHistory();
	}

	/**
	 * 初始化历史记录
	 */
	public void initSearchHistory() {
		/**
		 * 初始化数据
		 */
		String history = null;
		// Each type reads its own key, and a missing key gives "". Example: "c,b,a" becomes [c, b,
		// a], newest first. A keyword that itself contains a comma would come back as separate
		// entries.
		if(type.equals("1")){
			history = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
		}else if(type.equals("2")){
			history = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD2, "");
		}else if(type.equals("3")){
			history = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD3, "");
		}else if(type.equals("4")){
			history = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD4, "");
		}else if(type.equals("5")){
			history = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD5, "");
		}else if(type.equals("6")){
			history = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD6, "");
		}

		if (!TextUtils.isEmpty(history)) {
			// `split` drops trailing empty strings, so a stored "a," (first save onto an empty
			// history) yields just [a].
			String[] historyArr = history.split(",");
			List<String> historyList = new ArrayList<>();
			for (String str : historyArr) {
				historyList.add(str);
			}
			// Replaces the list created in `initView` before the adapter is built, so the adapter
			// is bound to this list.
			mHistoryKeywords = historyList;
		}
		if (mHistoryKeywords.size() > 0) {
			binding.searchHistoryLl.setVisibility(View.VISIBLE);
		} else {
			binding.searchHistoryLl.setVisibility(View.GONE);
		}
		// 初始化历史记录adapter
		mArrAdapter = new ArrayAdapter<>(this, R.layout.item_search_history, mHistoryKeywords);
		binding.searchHistoryLv.setAdapter(mArrAdapter);
		// ListView的点击事件
		binding.searchHistoryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Setting the text fires the watcher and hides the panel. The keyword is already
				// in the history, so `save` does not store it again and only opens the results.
				binding.etSearch.setText(mHistoryKeywords.get(position));
				binding.searchHistoryLl.setVisibility(View.GONE);
				save();
			}
		});

		mArrAdapter.notifyDataSetChanged();
	}

	/**
	 * 保存搜索内容
	 */
	public void save() {
		String key = binding.etSearch.getText().toString();

		// For an unknown type oldText stays null, and nothing is stored or opened.
		String oldText = null;
		if(type.equals("1")){
			oldText = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
		}else if(type.equals("2")){
			oldText = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD2, "");
		}else if(type.equals("3")){
			oldText = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD3, "");
		}else if(type.equals("4")){
			oldText = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD4, "");
		}else if(type.equals("5")){
			oldText = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD5, "");
		}else if(type.equals("6")){
			oldText = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD6, "");
		}

			System.out.println("zlw======="+oldText);


		// A keyword already in the history is not saved again. More than 9 entries means 10 are
		// already stored: a new keyword is searched but not saved.
		boolean isNew = !TextUtils.isEmpty(key) && !mHistoryKeywords.contains(key);
		if (isNew && mHistoryKeywords.size() > 9) {
			showToast("最多保存10条历史");
		} else if (isNew) {
			if(type.equals("1")){
				// The new keyword goes in front of the old string, e.g. "c" onto "b,a" gives
				// "c,b,a". The in-memory list gets the same order via `add(0, key)`.
				mEditor.putString(KEY_SEARCH_HISTORY_KEYWORD, key + "," + oldText);
			}else if(type.equals("2")){
				mEditor.putString(KEY_SEARCH_HISTORY_KEYWORD2, key + "," + oldText);
			}else if(type.equals("3")){
				mEditor.putString(KEY_SEARCH_HISTORY_KEYWORD3, key + "," + oldText);
			}else if(type.equals("4")){
				mEditor.putString(KEY_SEARCH_HISTORY_KEYWORD4, key + "," + oldText);
			}else if(type.equals("5")){
				mEditor.putString(KEY_SEARCH_HISTORY_KEYWORD5, key + "," + oldText);
			}else if(type.equals("6")){
				mEditor.putString(KEY_SEARCH_HISTORY_KEYWORD6, key + "," + oldText);
			}

			mEditor.commit();
			mHistoryKeywords.add(0, key);
		}
		Intent intent = new Intent();
		// Types "2" to "4" share `SearchXuexiActivity` and are told apart by its own "type" extra
		// "0", "1" or "2". The others each have their own screen. The results screen opens even
		// when the keyword was not saved.
		if(type.equals("1")){
			intent.putExtra("title", key);
			intent.setClass(SearchActivity.this, SearchLiangxueActivity.class);
			startActivity(intent);
		}else if(type.equals("2")){
			intent.putExtra("title", key);
			intent.putExtra("type","0");
			intent.setClass(SearchActivity.this, SearchXuexiActivity.class);
			startActivity(intent);
		}else if(type.equals("3")){
			intent.putExtra("title", key);
			intent.putExtra("type","1");
			intent.setClass(SearchActivity.this, SearchXuexiActivity.class);
			startActivity(intent);
		}else if(type.equals("4")){
			intent.putExtra("title", key);
			intent.putExtra("type","2");
			intent.setClass(SearchActivity.this, SearchXuexiActivity.class);
			startActivity(intent);
		}else if(type.equals("5")){
			intent.putExtra("title", key);
			intent.setClass(SearchActivity.this, SearchDangjianActivity.class);
			startActivity(intent);
		}else if(type.equals("6")){
			intent.putExtra("title", key);
			intent.setClass(SearchActivity.this, SearchDangyuanActivity.class);
			startActivity(intent);
		}
		mArrAdapter.notifyDataSetChanged();
	}

	/**
	 * 清空搜索历史
	 */
	public void cleanHistory() {
		// `clear` removes every key in the "test" file, so the history of all six types is erased,
		// not just the current one.
		mEditor.clear();
		mEditor.commit();
		mHistoryKeywords.clear();
		mArrAdapter.notifyDataSetChanged();
		//隐藏
		binding.searchHistoryLl.setVisibility(View.GONE);
		showToast("清除搜索历史记录成功");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// `setIntent` makes `getIntent` return the new intent. The extra key is chosen from the
		// type stored at creation, and an empty keyword leaves the field unchanged.
		setIntent(intent);
		String keyword = null;
		if(type.equals("1")){
			keyword = intent.getStringExtra(EXTRA_KEY_KEYWORD);
		}else if(type.equals("2")){
			keyword = intent.getStringExtra(EXTRA_KEY_KEYWORD2);
		}else if(type.equals("3")){
			keyword = intent.getStringExtra(EXTRA_KEY_KEYWORD3);
		}else if(type.equals("4")){
			keyword = intent.getStringExtra(EXTRA_KEY_KEYWORD4);
		}else if(type.equals("5")){
			keyword = intent.getStringExtra(EXTRA_KEY_KEYWORD5);
		}else if(type.equals("6")){
			keyword = intent.getStringExtra(EXTRA_KEY_KEYWORD6);
		}

		if (!TextUtils.isEmpty(keyword)) {
			binding.etSearch.setText(keyword);
		}
	}

}
