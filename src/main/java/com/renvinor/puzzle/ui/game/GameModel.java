/*
 * Holds the board size, the pack item and the current order of tiles as a row-major list of
 * GameField, one per cell. A new model lists the fields in solved order, so field (col, row) sits
 * at index row times cols plus col. swap exchanges two fields found by equals, and
 * areFieldsInCorrectOrder compares the list with that solved order.
 */
package com.renvinor.puzzle.ui.game;

import com.renvinor.puzzle.pack.PackItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import junit.framework.Assert;

public class GameModel implements Serializable {

	private static final long serialVersionUID = -2778624721968329258L;

	private int rowsCount;

	private int colsCount;

	private PackItem packItem;

	private List<GameField> orderedFields;

	public GameModel(int rowsCount, int colsCount, PackItem packItem) {
		Assert.assertNotNull(packItem);

		this.rowsCount = rowsCount;
		this.colsCount = colsCount;
		this.packItem = packItem;
		// For 2 rows and 3 cols the list is (0,0),(1,0),(2,0),(0,1),(1,1),(2,1) as (x, y).
		this.orderedFields = new ArrayList<GameField>(rowsCount * colsCount);
		for (int row = 0; row < rowsCount; row++) {
			for (int col = 0; col < colsCount; col++) {
				GameField point = new GameField(col, row);
				orderedFields.add(point);
			}
		}
	}

	public GameModel(int rowsCount, int colsCount, PackItem packItem, List<GameField> orderedFields) {
		// Builds the solved list first and then replaces it with the given list as is; its size is
		// checked later by GameView.setGameModel.
		this(rowsCount, colsCount, packItem);
		this.orderedFields = orderedFields;
	}

	public boolean areFieldsInCorrectOrder() {
		// Needs at least rows times cols entries; a shorter list makes next() throw
		// NoSuchElementException.
		Iterator<GameField> gameFieldIterator = orderedFields.iterator();
		for (int row = 0; row < rowsCount; row++) {
			for (int col = 0; col < colsCount; col++) {
				GameField point = new GameField(col, row);
				if (!point.equals(gameFieldIterator.next())) {
					return false;
				}
			}
		}
		return true;
	}

	public void swap(GameField position1, GameField position2) {
		// indexOf returns -1 for a field not in the list, and Collections.swap then throws
		// IndexOutOfBoundsException.
		int index1 = orderedFields.indexOf(position1);
		int index2 = orderedFields.indexOf(position2);

		Collections.swap(orderedFields, index1, index2);
	}

	public List<GameField> getOrderedFields() {
		// The live list is returned, so changes by the caller change the model.
		return orderedFields;
	}

	public int getRowsCount() {
		return rowsCount;
	}

	public int getColsCount() {
		return colsCount;
	}

	public PackItem getPackItem() {
		return packItem;
	}

	@Override
	public String toString() {
		return String.format("GameModel: [rowsCount=%s; colsCount=%s; points=%s]", rowsCount, colsCount,
				orderedFields.size());
	}

}
