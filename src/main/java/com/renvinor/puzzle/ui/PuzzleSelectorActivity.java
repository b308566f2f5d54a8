/*
 * Shows the items of one pack, chosen by an id carried in the launching intent, in a gallery.
 * Tapping an item opens the level selector for a result, and a returned rows, cols and item triple
 * starts a game. The adapter draws each item's picture, with a completed overlay when the
 * completion manager says so, plus a reflection. A completion listener added in onCreate and
 * removed in onDestroy refreshes the gallery when an item is completed.
 */
package com.renvinor.puzzle.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.danikula.aibolit.Aibolit;
import com.danikula.aibolit.annotation.InjectService;
import com.danikula.aibolit.annotation.InjectView;
import com.renvinor.puzzle.CompletedManager;
import com.renvinor.puzzle.PackManager;
import com.renvinor.puzzle.PuzzleApplication;
import com.renvinor.puzzle.R;
import com.renvinor.puzzle.ResourceManager;
import com.renvinor.puzzle.pack.Pack;
import com.renvinor.puzzle.pack.PackItem;
import com.renvinor.puzzle.ui.game.GameModel;
import com.renvinor.puzzle.ui.support.CustomGallery;
import com.renvinor.puzzle.utils.BitmapUtils;

import java.util.Collections;
import java.util.List;

import junit.framework.Assert;

public class PuzzleSelectorActivity extends BaseActivity {

	/**
	 * Prefixed with the class name so it cannot clash with other extras in the same intent;
	 * start() is what puts it there.
	 */
	private static final String PACK_ID_KEY = PuzzleSelectorActivity.class.getName() + "PACK_ID_KEY";

	/**
	 * The only request code this activity issues; onActivityResult throws for any other.
	 */
	private static final int LEVEL_SELECTOR_ACTIVITY_REQUEST_CODE = 1;

	private PackManager packManager;

	private ResourceManager resourceManager;

	/**
	 * Filled by Aibolit.setInjectedContentView in onCreate, so it must not be touched before that
	 * call.
	 */
	@InjectView(R.id.puzzleGallery)
	private CustomGallery puzzleGallery;

	@InjectService
	private CompletedManager completedManager;

	private PuzzleAdapter puzzleAdapter;

	private OnPackItemCompletedHandler completedHandler;

	{
		// An instance initializer runs before any constructor body, so both managers exist before
		// onCreate; this needs the application singleton to be set up already.
		packManager = PuzzleApplication.getInstance().getPackManager();
		resourceManager = PuzzleApplication.getInstance().getResourceManager();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getExtras() returns null when the intent has no extras, so launching without start()
		// fails here with a NullPointerException before the assert is reached.
		String packId = getIntent().getExtras().getString(PACK_ID_KEY);
		Assert.assertNotNull(packId);

		// Sets the layout and injects the annotated fields; it has to come before puzzleGallery
		// and completedManager are used below.
		Aibolit.setInjectedContentView(this, R.layout.puzzle_selector_activity);

		Pack pack = packManager.getPackById(packId);

		puzzleAdapter = new PuzzleAdapter();
		puzzleGallery.setAdapter(puzzleAdapter);
		puzzleGallery.setOnItemClickListener(new ItemClickedHandler());
		// setPuzzles calls notifyDataSetChanged, so the gallery, already bound to the adapter,
		// redraws with the pack's items.
		puzzleAdapter.setPuzzles(pack.getPackItems());

		completedHandler = new OnPackItemCompletedHandler();
		completedManager.addOnPackItemCompletedListener(completedHandler);
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy so the manager no longer holds this listener and cannot
		// call back into a destroyed activity.
		completedManager.removeOnPackItemCompletedListener(completedHandler);
		super.onDestroy();
	}

	public static void start(Context context, String packId) {
		Intent intent = new Intent(context, PuzzleSelectorActivity.class);
		intent.putExtra(PACK_ID_KEY, packId);
		context.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results fall through the inner if and are ignored.
		switch (requestCode) {
		case LEVEL_SELECTOR_ACTIVITY_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				handleLevelSelected(data);
			}
			break;
		default:
			throw new IllegalArgumentException("Unsupported request code: " + requestCode);
		}
	}

	private void handleLevelSelected(Intent data) {
		// Presence is asserted first, so the 0 defaults below are never used; ITEM_KEY is not
		// checked, and a missing item reaches GameModel as null and fails its not-null assert.
		Assert.assertTrue(data.hasExtra(LevelSelectorActivity.ROWS_COUNT_KEY));
		Assert.assertTrue(data.hasExtra(LevelSelectorActivity.COLS_COUNT_KEY));

		int rowsCount = data.getIntExtra(LevelSelectorActivity.ROWS_COUNT_KEY, 0);
		int colsCount = data.getIntExtra(LevelSelectorActivity.COLS_COUNT_KEY, 0);
		PackItem selectedItem = (PackItem) data.getSerializableExtra(LevelSelectorActivity.ITEM_KEY);

		GameActivity.start(this, new GameModel(rowsCount, colsCount, selectedItem), true);
	}

	private class OnPackItemCompletedHandler implements CompletedManager.OnPackItemCompletedListener {

		@Override
		public void onPackItemCompleted(PackItem packItem) {
			// runOnUiThread runs the refresh at once when already on the UI thread and posts it
			// otherwise, so the adapter is only touched from the UI thread whichever thread
			// reports completion.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// getView asks isCompleted again for each item, so a plain refresh is enough
					// to show the new overlay.
					puzzleAdapter.notifyDataSetChanged();
				}

			});
		}

	}

	private class ItemClickedHandler implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The gallery position is used directly as the list index; getItemId also returns the
			// position.
			PackItem selectedItem = puzzleAdapter.getItem(position);

			LevelSelectorActivity.startForResult(PuzzleSelectorActivity.this, selectedItem,
					LEVEL_SELECTOR_ACTIVITY_REQUEST_CODE);
		}

	}

	private class PuzzleAdapter extends BaseAdapter {

		/**
		 * Starts empty so getCount returns 0 if the gallery asks before setPuzzles runs.
		 */
		private List<PackItem> puzzles = Collections.emptyList();

		public void setPuzzles(List<PackItem> puzzles) {
			// The pack's list is kept by reference, not copied.
			this.puzzles = puzzles;

			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return puzzles.size();
		}

		@Override
		public PackItem getItem(int position) {
			return puzzles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the gallery offers one and inflates a new one only
			// otherwise.
			if (convertView == null) {
				convertView = LayoutInflater.from(PuzzleSelectorActivity.this)
						.inflate(R.layout.puzzle_gallery_item, null);
			}

			PackItem packItem = getItem(position);

			TextView name = (TextView) convertView.findViewById(R.id.name);
			ImageView image = (ImageView) convertView.findViewById(R.id.image);

			// The font is loaded from assets again on every getView call.
			name.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/AG_Helvetica Regular.ttf"));
			name.setText(packItem.getName());

			Bitmap bitmap = resourceManager.getPuzzleBitmap(packItem);
			// The overlay is added before the reflection, so the reflected part shows the mark
			// too.
			if (completedManager.isCompleted(packItem)) {
				bitmap = BitmapUtils.createCompleted(parent.getContext(), bitmap);
			}
			image.setImageBitmap(BitmapUtils.createReflectedImage(parent.getContext(), bitmap, 2));

			return convertView;
		}
	}
}
