/*
 * Home screen listing every pack from the pack manager in a gallery; tapping one opens
 * PuzzleSelectorActivity for that pack's id. On creation, if a saved game exists, a dialog offers
 * to restore it. The dialog's listener restores the model, clears the saved slot, and starts
 * GameActivity without reshuffling so the saved tile layout is kept. PackAdapter reuses item views
 * and fills each one with the pack's name, description and a reflected preview image.
 */
package com.renvinor.puzzle.ui;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.danikula.aibolit.Aibolit;
import com.danikula.aibolit.annotation.InjectView;
import com.renvinor.puzzle.GameModelManager;
import com.renvinor.puzzle.PackManager;
import com.renvinor.puzzle.PuzzleApplication;
import com.renvinor.puzzle.R;
import com.renvinor.puzzle.ResourceManager;
import com.renvinor.puzzle.pack.Pack;
import com.renvinor.puzzle.ui.game.GameModel;
import com.renvinor.puzzle.ui.support.CustomGallery;
import com.renvinor.puzzle.utils.BitmapUtils;
import com.renvinor.puzzle.utils.Utils;

import java.util.Collections;
import java.util.List;

public class PackSelectorActivity extends BaseActivity {
	private PackManager packManager = PuzzleApplication.getInstance().getPackManager();

	private ResourceManager resourceManager = PuzzleApplication
			.getInstance().getResourceManager();

	private GameModelManager gameModelManager = PuzzleApplication.getInstance()
			.getGameModelManager();

	@InjectView(R.id.packGallery)
	private CustomGallery packGallery;

	private PackAdapter packAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Aibolit.setInjectedContentView(this, R.layout.pack_selector_activity);
		this.packAdapter = new PackAdapter();
		this.packGallery.setAdapter(this.packAdapter);
		this.packGallery.setOnItemClickListener(new ItemClickedHandler());
		// The adapter is attached before its data arrives; setPacks then calls
		// notifyDataSetChanged so the gallery redraws with the packs.
		this.packAdapter.setPacks(packManager.getAll());

		showRestoreGameDialogIfNeeded();
	}

	private void showRestoreGameDialogIfNeeded() {
		if (gameModelManager.savedGameExist()) {
			Utils.showOkNoDialog(this, getString(R.string.saved_game),
					getString(R.string.restore_saved), new RestoredGameStarter());
		}
	}

	private class RestoredGameStarter implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			GameModel gameModel = gameModelManager.restoreGame();
			// The slot is cleared before the null check, so a model that fails to restore is not
			// offered again on the next launch.
			gameModelManager.removeSavedGame();

			if (gameModel != null) {
				// False keeps the restored board as saved instead of reshuffling it.
				GameActivity.start(PackSelectorActivity.this, gameModel, false);
			} else {
				Toast.makeText(PackSelectorActivity.this,
						"Couldn't restore previously saved game.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class ItemClickedHandler implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			PuzzleSelectorActivity.start(PackSelectorActivity.this, packAdapter.getItem(position).getId());
		}
	}

	private class PackAdapter extends BaseAdapter {
		/**
		 * The list starts empty so getCount is 0 until setPacks supplies the packs.
		 */
		private List<Pack> packs = Collections.emptyList();

		public void setPacks(List<Pack> packs) {
			this.packs = packs;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return packs.size();
		}

		@Override
		public Pack getItem(int position) {
			return packs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position; the click handler looks the pack up through getItem
			// rather than by id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// A new item view is inflated only when the gallery has none to recycle; a
				// recycled view is refilled below with this position's pack.
				view = LayoutInflater.from(PackSelectorActivity.this).inflate(R.layout.pack_gallery_item, null);
			}
			Pack pack = getItem(position);

			TextView name = (TextView) view.findViewById(R.id.name);
			TextView description = (TextView) view
					.findViewById(R.id.description);
			ImageView image = (ImageView) view.findViewById(R.id.image);

			name.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/AG_Helvetica Regular.ttf"));

			name.setText(pack.getName());
			description.setText(pack.getDescription());

			// The preview bitmap comes from the resource manager and passes through
			// BitmapUtils.createReflectedImage before being shown.
			image.setImageBitmap(BitmapUtils.createReflectedImage(
					parent.getContext(),
					resourceManager.getPackPreview(pack), 3));

			return view;
		}
	}
}
