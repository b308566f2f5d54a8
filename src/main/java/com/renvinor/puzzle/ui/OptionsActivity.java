/*
 * Shows a list of actions and reports the chosen one to the caller as a result code. In in-game
 * mode the first block of entries comes from the game_options array, and after a finish it comes
 * from finish_options; the common_options entries always follow. Clicks in the first block go to
 * handleGameOptions or handleFinishOptions, and any position those leave unhandled is mapped
 * relative to the end of the first block. OptionsAdapter greys out and blocks positions, such as
 * play-next when no next item exists or save-photo once it has succeeded.
 */
package com.renvinor.puzzle.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.danikula.aibolit.Aibolit;
import com.danikula.aibolit.annotation.InjectOnItemClickListener;
import com.danikula.aibolit.annotation.InjectService;
import com.danikula.aibolit.annotation.InjectView;
import com.renvinor.puzzle.R;
import com.renvinor.puzzle.ResourceManager;
import com.renvinor.puzzle.pack.PackItem;
import com.renvinor.puzzle.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OptionsActivity extends BaseActivity {	
	/**
	 * These are passed to setResult as result codes and read by GameActivity; they differ from
	 * RESULT_CANCELED (0), which a plain back press in in-game mode returns.
	 */
	public static final int BACK_TO_PUZZLES = 1;
	public static final int PLAY_NEXT = 2;
	public static final int RESHUFFLE = 3;
	public static final int CHANGE_COMPLEXITY = 4;

	private static final String ENABLE_LOAD_NEXT_KEY = OptionsActivity.class.getName() + "ENABLE_LOAD_NEXT_KEY"; 
	private static final String PACK_ITEM_KEY = OptionsActivity.class.getName() + "PACK_ITEM_KEY"; 
	private static final String IS_OPTIONS_KEY = OptionsActivity.class.getName() + "IS_OPTIONS_KEY"; 
	
	private boolean isOptions; 
	
	@InjectView(R.id.headerTextView)
	private TextView headerTextView;
	
	@InjectService
	private ResourceManager resourceManager;
	
	@InjectView(android.R.id.list)
	private ListView list;
	
	private OptionsAdapter optionsAdapter;
	
	private PackItem packItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra is treated as the in-game menu; a missing load-next flag disables
		// play-next.
		this.isOptions = getIntent().getBooleanExtra(IS_OPTIONS_KEY, true);
		boolean enableLoadNext = getIntent().getBooleanExtra(ENABLE_LOAD_NEXT_KEY, false);
		packItem = (PackItem) getIntent().getSerializableExtra(PACK_ITEM_KEY);
		
		Aibolit.setInjectedContentView(this, R.layout.options_activity);
		List<String> options = new ArrayList<String>();
		options.addAll(Arrays.asList(getFirstOptions()));
		options.addAll(Arrays.asList(getResources().getStringArray(R.array.common_options)));
		this.list.setAdapter(optionsAdapter = new OptionsAdapter(this, R.layout.options_item, options));
		if (!enableLoadNext) {
			// The first common entry sits at index firstOptions.length, which onItemClick maps to
			// PLAY_NEXT, so that is the row disabled when no next item exists.
			optionsAdapter.addDisabledPosition(getFirstOptions().length);
		}
		headerTextView.setText(isOptions ? R.string.options : R.string.finished);
	}

	private String[] getFirstOptions() {
		return getResources().getStringArray(isOptions ? R.array.game_options : R.array.finish_options);
	}
	
	@InjectOnItemClickListener(android.R.id.list)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		boolean handled = false;
		if (isOptions) {
			handled = handleGameOptions(position);
		} else {
			handled = handleFinishOptions(position);
		}
		
		if (!handled) {
			// With a two-entry first block, position 2 becomes case 0 (play next) and position 3
			// becomes case 1 (back to puzzles).
			int otherOptionsCount = getFirstOptions().length;
			switch (position - otherOptionsCount) {
			case 0:
				setResult(PLAY_NEXT);
				finish();
				break;
			case 1:
				setResult(BACK_TO_PUZZLES);
				finish();
				break;
			case 2:
				// Cases 2 to 4 start outside actions and leave this screen open with no result
				// set.
				AndroidUtils.getMore(this, "com.renvinor.puzzle");
				break;
			case 3:
				AndroidUtils.contactDeveloper(this);
				break;
			case 4:
				AndroidUtils.launchGooglePlay(this);
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// After a finish, back still reports BACK_TO_PUZZLES so GameActivity closes instead of
		// showing a finished board; in in-game mode the default result is returned, and
		// GameActivity's switch has no case for it.
		if (!this.isOptions) {
			setResult(BACK_TO_PUZZLES);
		}
		super.onBackPressed();
	}
	
	/**
	 * Handles first block of options (options that are shown while the game is running)
	 * @param position position in total list
	 * @return true if option was handled
	 */
	public boolean handleGameOptions(int position) {
		// Positions 0 and 1 are handled and close the screen with their code; any other position
		// returns false so the common block handles it.
		boolean handled = true;
		switch (position) {
		case 0:
			setResult(RESHUFFLE);
			finish();
			break;
		case 1:
			setResult(CHANGE_COMPLEXITY);
			finish();
			break;
		default:
			handled = false;
		}
		return handled;
	}
	
	/**
	 * Handles first block of options (options that enables then game has finished)
	 * @param position position in total list
	 * @return true if option was handled
	 */
	public boolean handleFinishOptions(int position) {
		// Only position 0, saving the puzzle image to the media store, is handled here; other
		// positions return false.
		boolean handled = false;
		switch (position) {
		case 0:
			// insertImage returns the new image's URI as a string, or null when the insert fails,
			// and that null check drives both the toast and the disabling below.
			String result = MediaStore.Images.Media.insertImage(getContentResolver(),
					resourceManager.getPuzzleBitmap(packItem),
					packItem.getName(),
					packItem.getDescription());
			
			Toast.makeText(this,
			        result != null ? 
			        		R.string.save_photo_success 
			        		: R.string.save_photo_fail,
			        Toast.LENGTH_LONG)
			        .show();
			if (result != null) {
				// Disabling row 0 after a successful save stops the same image from being inserted
				// twice from this screen.
				optionsAdapter.addDisabledPosition(0);
			}
			Log.d("test", "Add image result: " + result);
			handled = true;
		}
		return handled;	
	}
	
	public static void startForResult(Activity parent, boolean enabledLoadNext, PackItem packItem, boolean options, int requestCode) {
		Intent optionsActivityIntent = new Intent(parent, OptionsActivity.class);
		optionsActivityIntent.putExtra(ENABLE_LOAD_NEXT_KEY, enabledLoadNext);
		optionsActivityIntent.putExtra(PACK_ITEM_KEY, packItem);
		optionsActivityIntent.putExtra(IS_OPTIONS_KEY, options);
		parent.startActivityForResult(optionsActivityIntent, requestCode);
	}
	
	private class OptionsAdapter extends ArrayAdapter<String> {
		/**
		 * Positions can be added more than once without harm, because isEnabled only checks
		 * membership.
		 */
		private List<Integer> disabledPositions = new ArrayList<Integer>();
		
		public OptionsAdapter(Context context, int textViewResourceId, List<String> objects) {
			super(context, textViewResourceId, objects);
		}
		
		public void addDisabledPosition(int position) {
			this.disabledPositions.add(position);
			notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			((TextView) view).setTextColor(isEnabled(position) ? Color.WHITE : Color.GRAY);
			return view;
		}
		
		@Override
		public boolean isEnabled(int position) {
			// ListView does not deliver clicks for rows reported disabled, which is what actually
			// blocks the action.
			return !disabledPositions.contains(position);
		}
	}
}
