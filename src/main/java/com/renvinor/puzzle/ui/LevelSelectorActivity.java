/*
 * Lets the player pick one of three grid sizes for a pack item and returns it to the caller.
 * onCreate chooses the tablet or phone table, then labels the easy, normal and hard views from
 * rows 0, 1 and 2 of that table. Each public click method maps its button to the same row index
 * and returns the chosen columns, rows and the unchanged item with RESULT_OK before finishing.
 */
package com.renvinor.puzzle.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvinor.puzzle.R;
import com.renvinor.puzzle.pack.PackItem;
import com.renvinor.puzzle.utils.Utils;

public class LevelSelectorActivity extends BaseActivity {
	public static final String ROWS_COUNT_KEY = LevelSelectorActivity.class.getName() + "ROWS_COUNT_KEY";
	public static final String COLS_COUNT_KEY = LevelSelectorActivity.class.getName() + "COLS_COUNT_KEY";
	public static final String ITEM_KEY = LevelSelectorActivity.class.getName() + "ITEM_KEY";
	
	/**
	 * Each row is {columns, rows} for easy, normal and hard; for example, phone easy is 4 columns
	 * by 3 rows, or 12 tiles.
	 */
	private static final int[][] SMARTPHONE_TILES = {{4,3}, {6,4}, {8,5}};
	private static final int [][] TABLET_TILES = {{5,3}, {8,5}, {12,9}};
	
	
	private TextView easyTiles;
	private TextView hardTiles;
	private TextView normalTiles;
	
	private int [][] tiles;
	
	private PackItem selectedItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_selector_activity);
		easyTiles = (TextView) findViewById(R.id.easyTiles);
		normalTiles = (TextView) findViewById(R.id.normalTiles);
		hardTiles = (TextView) findViewById(R.id.hardTiles);
		// The table is fixed once per creation, so labels and results always come from the same
		// table.
		tiles = Utils.isTabletDevice(this) ? TABLET_TILES : SMARTPHONE_TILES ;
		selectedItem = (PackItem)getIntent().getSerializableExtra(ITEM_KEY);
		setTilesDependsDevice();
	}
	
	public static void startForResult(Activity fromActivity, PackItem packItem, int requestCode) {
		Intent intent = new Intent(fromActivity, LevelSelectorActivity.class);
		intent.putExtra(ITEM_KEY, packItem);
		fromActivity.startActivityForResult(intent, requestCode);
	}
	
	private void setTilesDependsDevice() {
		setTilesToTextView(0, easyTiles);
		setTilesToTextView(1, normalTiles);
		setTilesToTextView(2, hardTiles);
	}

	private void setTilesToTextView(int difficultyLevel, TextView textView) {
		int width = tiles[difficultyLevel][0];
		int height = tiles[difficultyLevel][1];
		int tilesCount = width * height;
		// The template receives the tile count, width and height; tablet hard gives 108, 12 and 9.
		textView.setText(getString(R.string.tiles_template, tilesCount, width, height));
	}
	
	public void onEasyClicked(View view) {
		sendResult(0);
	}
	
	public void onNormalClicked(View view) {
		sendResult(1);
	}
	
	public void onHardClicked(View view) {
		sendResult(2);
	}

	private void sendResult(int difficultyLevel) {
		Intent resultIntent = new Intent();
		// Index 0 goes out as columns and index 1 as rows, matching how GameActivity reads them
		// back.
		resultIntent.putExtra(COLS_COUNT_KEY, tiles[difficultyLevel][0]);
		resultIntent.putExtra(ROWS_COUNT_KEY, tiles[difficultyLevel][1]);
		resultIntent.putExtra(ITEM_KEY, selectedItem);
		setResult(RESULT_OK, resultIntent);
		finish();
	}
}
