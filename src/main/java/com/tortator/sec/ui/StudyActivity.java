/*
 * Shows a swipeable stack of word cards in a TurnCardListView, driven by an Intent built with
 * newIntent. readIntent picks the source. EXTRA_STUDY takes the cached word list and the cached
 * selected index. The search, review and task types show one passed CenterWord, padded with blank
 * cards. setupCardList installs a turn listener, which plays audio and records progress and
 * history. It also installs an adapter whose getView calls bindWordView to fill each card and its
 * click targets. The float word window is hidden while this screen is open and shown again in
 * onDestroy when the setting and the permission allow it.
 */
package com.tortator.sec.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tortator.sec.App;
import com.tortator.sec.R;
import com.tortator.sec.cache.CacheManager;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.db2.dao.DaoProvider;
import com.tortator.sec.device.PermissionManager;
import com.tortator.sec.dialog.GuideDialog;
import com.tortator.sec.dialog.PromptDialogs;
import com.tortator.sec.net.AudioDownloader;
import com.tortator.sec.util.AudioPlayer;
import com.tortator.sec.util.StringUtil;
import com.tortator.sec.util.CheckTimeUtil;
import com.tortator.sec.util.ToastUtil;
import com.tortator.sec.view.FloatWordWindow;
import com.tortator.sec.view.TurnCardListView;

import java.util.ArrayList;
import java.util.List;

/**
 * study screen: displays word cards.
 */
public class StudyActivity extends BaseActivity {

	private TurnCardListView cardList;
	/**
	 * The card background palette. getView colors a card only when position % 7 is inside this
	 * array, so while it is empty no background color is set.
	 */
	private int[] colors = {};
	private List<CenterWord> words = null;
	/**
	 * Taken from CacheManager's selected index for EXTRA_STUDY and reset to 0 when the list is
	 * restarted from the repeat prompt.
	 */
	private int currentIndex = 0;
	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The translucent status bar flag needs KitKat (API 19) or later and is added before the
		// content view is inflated.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study);
		// initViews must run before loadWords, because readIntent writes to toolbar and cardList.
		initViews();
		loadWords();
	}

	private void initViews() {
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cardList = findViewById(R.id.card_list);

		findViewById(R.id.iv_close_tip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.rl_study_tip).setVisibility(View.GONE);
				CacheManager.getInstance().put("CACHE_STUDY_TIP", true);
			}
		});
		// The tip banner stays hidden once it has been closed, because the close click stores
		// CACHE_STUDY_TIP as true.
		if ((Boolean) CacheManager.getInstance().get("CACHE_STUDY_TIP", false)) {
			findViewById(R.id.rl_study_tip).setVisibility(View.GONE);
		} else {
			findViewById(R.id.rl_study_tip).setVisibility(View.VISIBLE);
		}
	}

	private void loadWords() {
		readIntent();
		FloatWordWindow.getInstance(App.appContext).hide();
		// A missing or unmatched EXTRA_TYPE, or a null EXTRA_MODEL, leaves words null. In that
		// case no adapter is set and the empty placeholder is shown instead.
		if (null != words && !words.isEmpty()) {
			setupCardList();
			showGuide();
		} else {
			findViewById(R.id.iv_nothing).setVisibility(View.VISIBLE);
		}
	}

	private void readIntent() {
		Intent intent = getIntent();
		if (null != intent && intent.hasExtra("EXTRA_TYPE")) {
			switch (intent.getStringExtra("EXTRA_TYPE")) {
				case "EXTRA_STUDY":
					toolbar.setTitle("");
					// The starting index comes from CacheManager's saved selection, read before
					// the list itself is fetched.
					currentIndex = getWordCount();
					words = CacheManager.getInstance().getWordList();
					cardList.setmCanTurn(true);
					break;
				case "EXTRA_SEARCH":
				case "EXTRA_REVIEW":
				case "EXTRA_TASK":
					toolbar.setTitle("");
					CenterWord centerWord = (CenterWord) intent.getSerializableExtra("EXTRA_MODEL");
					if (null != centerWord) {
						words = new ArrayList<>();
						words.add(centerWord);
					}
					int size = null != words ? words.size() : 0;
					// pad short lists up to five cards with empty words
					if (null != words && size > 0 && size < 5) {
						// Example: one passed word gives size 1, so 4 blank CenterWords are added,
						// making 5 cards. bindWordView returns early for cards whose getWord() is
						// empty.
						for (int i = 0; i < 5 - size; i++) {
							words.add(new CenterWord());
						}
					}
					break;
				default:
					break;
			}
		}
	}

	private void setupCardList() {
		cardList.setOnTurnListener(new TurnCardListView.OnTurnListener() {
			@Override
			public void onTurn(final int page, boolean force) {
				// page indexes words directly, so the turn listener and the adapter must keep
				// sharing the same list.
				final CenterWord word = words.get(page);
				String sex = (String) CacheManager.getInstance().get("SELECT_SOUND", "");
				String type = "".equals(sex) ? "" : "";
				String audioUrl = "http://media.shanbay.com/audio/" + type + "/" + word.getDisplayWord() + "";
				// AudioPlayer receives the display word together with a URL built from the cached
				// sound setting and that word.
				AudioPlayer.play(word.getDisplayWord(), audioUrl);
				if ("".equals(toolbar.getTitle())) {
					String which = (String) CacheManager.getInstance().get("SELECT_WHICH", "\u521d\u4e2d\u82f1\u8bed\u6838\u5fc3\u8bcd\u6c47");
					// On each turn that passes the title check, progress is saved with the list
					// size, the page reached and the word id, and the word is added to the history
					// cache.
					CacheManager.getInstance().updateProgress(words.size(), page, word.getId());
					DaoProvider.getInstance().getHistoryCache().saveWord(word);
					// Reaching the last card opens the repeat prompt; for example, with 20 words,
					// page 19 triggers it. Confirming saves progress with word id 0, reloads the
					// cached list and rebuilds the listener and adapter from the start.
					if (page >= words.size() - 1) {
						PromptDialogs.showRepeatPrompt(StudyActivity.this, which, new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
								CacheManager.getInstance().updateProgress(words.size(), page, 0);
								currentIndex = 0;
								words = CacheManager.getInstance().getWordList();
								setupCardList();
							}
						});
					}
				}
			}
		});

		cardList.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return words.size();
			}

			@Override
			public Object getItem(int position) {
				// Both getItem and getItemId return the position itself; the card's data is always
				// read from words by index.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				if (null == view) {
					view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_words, parent, false);
				}
				// The palette cycles through seven slots; for example, position 9 uses colors[2],
				// but only if the array has at least three entries.
				int item = position % 7;
				if (item < colors.length) {
					view.findViewById(R.id.image).setBackgroundColor(colors[item]);
				}
				if (null != words) {
					bindWordView(view, position);
				}
				return view;
			}
		});
	}

	private void bindWordView(final View view, final int position) {
		final CenterWord word = words.get(position);

		// Padding cards added by readIntent have no word, so they keep the freshly inflated
		// layout.
		if (TextUtils.isEmpty(word.getWord())) {
			return;
		}

		if ("".equals(toolbar.getTitle())) {
			String which = (String) CacheManager.getInstance().get("SELECT_WHICH", "\u521d\u4e2d\u82f1\u8bed\u6838\u5fc3\u8bcd\u6c47");
			((TextView) view.findViewById(R.id.txWhich)).setText(which);
			view.findViewById(R.id.txNum).setVisibility(View.GONE);
		}

		// Starts downloading the word's audio as soon as its card is bound, ahead of any tap.
		AudioDownloader.getInstance().downloadAudio(word.getDisplayWord());
		((TextView)view.findViewById(R.id.word)).setText(word.getDisplayWord());
		((TextView)view.findViewById(R.id.cnExplain)).setText(word.getCn_defn());

		if (!TextUtils.isEmpty(word.getUk())) {
			((TextView)view.findViewById(R.id.uk)).setText("" + word.getUk() + "");
			view.findViewById(R.id.uk).setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(word.getUs())) {
			((TextView)view.findViewById(R.id.us)).setText("" + word.getUs() + "");
			view.findViewById(R.id.us).setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(word.getEn_defn())) {
			// English definitions are split on semicolons and at most the first two are shown; for
			// example, "a;b;c" is shown as "a;b".
			String[] defineArr = word.getEn_defn().split("\\;");
			String define1 = defineArr[0];
			if (defineArr.length >= 2) {
				define1 += ";" + defineArr[1];
			}
			((TextView)view.findViewById(R.id.engExplain)).setText(define1);
			view.findViewById(R.id.llEngMean).setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(word.getExamples())) {
			view.findViewById(R.id.llExample).setVisibility(View.VISIBLE);
			// The examples arrive as one numbered string. The text before the first "2." becomes
			// the first example, with the display word highlighted in black.
			String example = word.getExamples().split("2\\.")[0];
			((TextView)view.findViewById(R.id.example)).setText(StringUtil.highlight(Color.BLACK, example, word.getDisplayWord()));
			// example2 is shown only when the string contains "3.". Its text is the piece after
			// the first "3.", labeled with a "2." prefix.
			String[] examples = word.getExamples().split("3\\.");
			if (null == examples || examples.length < 2) {
				view.findViewById(R.id.example2).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.example2).setVisibility(View.VISIBLE);
				((TextView)view.findViewById(R.id.example2)).setText(StringUtil.highlight(Color.BLACK, "2." + examples[1], word.getDisplayWord()));
			}
		} else {
			view.findViewById(R.id.llExample).setVisibility(View.GONE);
		}

		// The uk and us labels each build their own audio URL, with a uk or us path segment and
		// the display word.
		view.findViewById(R.id.uk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String audioUrl = "http://media.shanbay.com/audio/uk/" + word.getDisplayWord() + "";
				AudioPlayer.play(word.getDisplayWord(), audioUrl);
			}
		});
		view.findViewById(R.id.us).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String audioUrl = "http://media.shanbay.com/audio/us/" + word.getDisplayWord() + "";
				AudioPlayer.play(word.getDisplayWord(), audioUrl);
			}
		});


		// Opens TransActivity with EXTRA_TYPE 8192, which TransActivity reads as a request to
		// store EXTRA_CONTENT and open its second page.
		view.findViewById(R.id.engExplain).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StudyActivity.this, TransActivity.class);
				intent.putExtra("EXTRA_TYPE", 8192);
				intent.putExtra("EXTRA_CONTENT", ((TextView)view.findViewById(R.id.engExplain)).getText().toString());
				startActivity(intent);
			}
		});
		view.findViewById(R.id.example).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap opens the translation only when the text starts with "1.", so an example
				// without that number does nothing.
				if (((TextView)view.findViewById(R.id.example)).getText().toString().startsWith("1.")) {
					Intent intent = new Intent(StudyActivity.this, TransActivity.class);
					intent.putExtra("EXTRA_CONTENT", ((TextView)view.findViewById(R.id.example)).getText().toString());
					intent.putExtra("EXTRA_TYPE", 8192);
					startActivity(intent);
				}
			}
		});
		view.findViewById(R.id.example2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((TextView)view.findViewById(R.id.example2)).getText().toString().startsWith("2.")) {
					Intent intent = new Intent(StudyActivity.this, TransActivity.class);
					intent.putExtra("EXTRA_CONTENT", ((TextView)view.findViewById(R.id.example2)).getText().toString());
					intent.putExtra("EXTRA_TYPE", 8192);
					startActivity(intent);
				}
			}
		});

		// Opens WebActivity on a web dictionary page for the display word, with the word as the
		// title.
		view.findViewById(R.id.tx_bing).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(WebActivity.newIntent(StudyActivity.this,
						"https://cn.bing.com/dict/" + word.getDisplayWord(), word.getDisplayWord()));
			}
		});

		bindCollectButton(view, word);
	}

	private void bindCollectButton(final View view, final CenterWord word) {
		final ImageView collectButton = view.findViewById(R.id.ivCollect);

		// Collect state is looked up by word text plus type; the icon is set from it when the card
		// is bound.
		boolean hasCollect = DaoProvider.getInstance().getCollectStore()
				.isCollected(word.getWord(), word.getType());

		if (hasCollect) {
			collectButton.setImageResource(R.mipmap.collect_p);
		} else {
			collectButton.setImageResource(R.mipmap.collect_n);
		}
		collectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The store is queried again on every click instead of reusing hasCollect, so each
				// click toggles against the current stored state.
				boolean collected = DaoProvider.getInstance().getCollectStore()
						.isCollected(word.getWord(), word.getType());
				if (collected) {
					collectButton.setImageResource(R.mipmap.collect_n);
					DaoProvider.getInstance().getCollectStore().removeCollect(word);
				} else {
					collectButton.setImageResource(R.mipmap.collect_p);
					DaoProvider.getInstance().getCollectStore().addCollect(word);
					ToastUtil.getInstance().showToast(StudyActivity.this,
							"成功加入【我的词库】！", Toast.LENGTH_SHORT);
				}
			}
		});
	}

	private void showGuide() {
		// Counts study screen opens in GUIDE, but only outside the check time. Example: a stored 4
		// becomes 5, which is saved and the guide dialog is shown. A stored 5 then gives 6, which
		// matches neither branch, so the dialog never appears again.
		if (CheckTimeUtil.isOutsideCheckTime()) {
			int guide = ((Integer) CacheManager.getInstance().get("GUIDE", 0)) + 1;
			if (5 == guide) {
				CacheManager.getInstance().put("GUIDE", guide);
				new GuideDialog(this).show();
			} else if (guide < 5) {
				CacheManager.getInstance().put("GUIDE", guide);
			}
		}
	}

	public static Intent newIntent(Context context, String type) {
		Intent intent = new Intent(context, StudyActivity.class);
		intent.putExtra("EXTRA_TYPE", type);
		return intent;
	}

	/**
	 * The Serializable CenterWord is read back by readIntent for the search, review and task
	 * types.
	 */
	public static Intent newIntent(Context context, String type, CenterWord word) {
		Intent intent = newIntent(context, type);
		intent.putExtra("EXTRA_MODEL", word);
		return intent;
	}

	private int getWordCount() {
		return CacheManager.getInstance().getSelectedIndex();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Restores the float window that loadWords hid, but only when the float setting is on and
		// the permission is granted.
		if ((Boolean) CacheManager.getInstance().get("SET_FLOAT_V118", false)
				&& PermissionManager.hasPermission(App.getInstance())) {
			FloatWordWindow.getInstance(App.appContext).show();
		}
	}
}
