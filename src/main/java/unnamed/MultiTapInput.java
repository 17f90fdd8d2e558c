/*
 * Turns key presses into text for a text field by multi-tap. Each digit key maps to a row of
 * characters, and pressing the same key again within 900 ms cycles a pending character through
 * that row. The pending character is committed when another key is pressed, when the idle tick
 * sees 900 ms pass, when focus is lost, or on certain actions. handleEvent routes type-2 key
 * events and type-52 ticks, and pressKey edits the field. onModeChange and updateTable choose
 * which of the five shared static tables is active.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public final class MultiTapInput extends InputMethod {
	/**
	 * Every default table has twelve rows indexed by key. Rows 0 to 9 belong to the digit keys and
	 * rows 10 and 11 to two extra actions. An empty row types nothing.
	 */
	private static char[][] digitTable;
	private static char[][] upperTable;
	private static char[][] upperNoDigitTable;
	private static char[][] lowerTable;
	private static char[][] lowerNoDigitTable;
	/**
	 * handleEvent and pressKey index into this table, so onModeChange has to choose a table before
	 * the first key event.
	 */
	private char[][] activeTable;
	/**
	 * Position of the pending character within the current key's row. It goes back to 0 whenever a
	 * character is committed or a different key starts.
	 */
	private int tapIndex;
	private CharLookup keyMapper;
	/**
	 * Key code of the key being cycled, or -1 when none is in progress, so the next press starts a
	 * new character.
	 */
	private int lastKey;
	/**
	 * Time of the last handled press. It is 0 before any press: the idle tick then does nothing,
	 * and the repeat check counts the press as within the window.
	 */
	private long lastKeyTime;
	private ObjectFactory factory;

	public MultiTapInput(CharLookup mapper, ObjectFactory objectFactory) {
		this.lastKey = -1;
		this.keyMapper = mapper;
		this.factory = objectFactory;
	}

	public final boolean handleEvent(InputEvent event) {
		boolean handled = false;
		switch (event.type) {
		case 2:
			int keyCode = event.eventX;
			int action = event.eventY;
			// When TextField.UNEDITABLE is set, only actions -2, -3 and -4 get through; action -7 always
			// goes to pressKey with key index 0.
			if ((this.field.constraints & TextField.UNEDITABLE) == 0 || action == -2 || action == -4 || action == -3) {
				if (action != -7) {
					if ((this.field.constraints & TextField.UNEDITABLE) != 0 && action != -2 && action != -4
							&& action != -3) {
						return false;
					}

					int keyIndex;
					// A digit key gives its mapped character minus '0', so a key mapped to '7'
					// gives 55 - 48 = 7. Action -19 gives 10 and -20 gives 11. Anything else, or
					// an index beyond the active table, falls into the navigation branch below.
					if ((keyIndex = this.keyMapper.isDigitKey(action) ? this.keyMapper.digitOf(action) - 48
							: (action == -19 ? 10 : (action == -20 ? 11 : -1)))
							< 0 || keyIndex >= this.activeTable.length) {
						// Actions -6 and -5 first commit a pending character; only when none is
						// pending does -6 move the caret right or insert the suggestion.
						if (action == -6 || action == -5) {
							if (this.field.pendingChar != 0) {
								this.field.insertChar(this.field.pendingChar);
								this.field.clearPendingChar();
								this.tapIndex = 0;
								this.lastKey = -1;
								handled = true;
							} else if (action == -6) {
								boolean moved = false;
								// The caret moves right by one and caretX is remeasured to the
								// pixel offset of the new position.
								if (this.field.caret < this.field.text.length()) {
									this.field.caret++;
									this.field
											.caretX = this.field.measureText(this.field.caret);
									this.field.adjustScroll();
									moved = true;
								} else if (this.field.suggestion != null && this.field.suggestion.length() > 0) {
									// At the end of the text, a non-empty suggestion is appended
									// and cleared, and the field dispatches a type-47 event whose
									// payload is this input method.
									this.field.insertText(this.field.suggestion);
									this.field.setSuggestion(null);
									InputEvent labelEvent;
									(labelEvent = this.factory.createEvent(47, 0, -1, this.field.getScreen())).payload = this;
									this.field.dispatchEvent(labelEvent);
									moved = true;
								}

								// At the limit outside editing mode, the caret jumps to the end
								// of the text and editing mode is switched on.
								if (this.field.isActive() && !this.field.editing) {
									this.field.editing = true;
									this.field.caret = this.field.text.length();
									this.field
											.caretX = this.field.measureText(this.field.caret);
									this.field.adjustScroll();
									if (this.field.text.length() > 0) {
										moved = true;
									}
								}

								handled = moved;
							}

							// Action -5 enters editing mode with the caret at the start, or
							// moves the caret one left.
							if (action == -5) {
								if (!this.field.editing && this.field.text.length() > 0) {
									this.field.caret = 0;
									this.field.caretX = 0;
									this.field.adjustScroll();
									this.field.editing = true;
									handled = true;
								} else if (this.field.caret > 0) {
									this.field.caret--;
									this.field
											.caretX = this.field.measureText(this.field.caret);
									this.field.adjustScroll();
									handled = true;
								}
							}

							this.field.refresh();
							return handled;
						} else if (action == -4) {
							// Actions -4 and -3 only drop the suggestion; the break leaves handled
							// false, so the event is reported as unhandled.
							this.field.setSuggestion(null);
							break;
						} else if (action == -3) {
							this.field.setSuggestion(null);
							break;
						} else if (action == -2) {
							// Action -2 commits a pending character but still returns false, so
							// the event counts as unhandled.
							if (this.field.pendingChar != 0) {
								this.field.insertChar(this.field.pendingChar);
								this.field.isActive();
								this.field.clearPendingChar();
							}
						}

						return false;
					}

					// Example with lowerTable: three quick presses of the 2 key show a pending
					// 'a', then 'b', then 'c'.
					this.pressKey(keyCode, keyIndex);
				} else {
					this.pressKey(keyCode, 0);
				}

				// The press time is recorded after pressKey, so both the next press and the idle
				// tick measure from this one.
				this.lastKeyTime = System.currentTimeMillis();
				this.field.refresh();
				handled = true;
			}
			break;
		case 52:
			// commit the pending character once the key has been idle for 900 ms
			if (this.lastKeyTime > 0L
					&& System.currentTimeMillis() - this.lastKeyTime >= 900L) {
				// lastKey is kept here. A later press of the same key is then more than 900 ms
				// old, goes to pressKey's new-key branch and starts again from tapIndex 0.
				if (this.field.pendingChar != 0) {
					this.field.insertChar(this.field.pendingChar);
					this.field.clearPendingChar();
					this.tapIndex = 0;
					this.field.refresh();
				}
			}
		}

		return handled;
	}

	/**
	 * Returns true for every press it acts on or swallows. It returns false only for a delete when
	 * there is nothing pending and no text.
	 */
	private boolean pressKey(int keyCode, int keyIndex) {
		boolean handled = false;
		// Code -7 deletes: it drops the pending character, else steps back one position in
		// editing mode, else clears the text.
		if (this.factory.getCharLookup().mapKey(keyCode) == -7) {
			this.tapIndex = 0;
			if (this.field.pendingChar > 0) {
				this.field.clearPendingChar();
				this.field.postPendingChar(0);
				handled = true;
			} else if (this.field.text.length() > 0 && this.field.editing) {
				this.field.deleteChar(this.field.caret - 1);
				this.field.postPendingChar(0);
				handled = true;
			} else if (this.field.text.length() > 0) {
				// Outside editing mode the whole text goes at once, just as the first typed key
				// outside editing mode replaces it.
				this.field.clear();
				this.field.postTextChange();
				this.field.postPendingChar(0);
				handled = true;
			}

			this.lastKey = -1;
		} else {
			char tapped;
			// Typing is accepted outside editing mode, with a pending character, or below
			// maxLength; otherwise the press is consumed and does nothing.
			if (!this.field.editing || this.field.pendingChar != 0 || this.field.text.length() < this.field.maxLength) {
				if (this.lastKey == -1) {
					if (!this.field.editing) {
						this.field.clear();
						this.field.editing = true;
					}

					this.lastKey = keyCode;
					this.updateTable();
					// A one-character row, such as the space row 10, commits at once. A longer row
					// shows a pending character instead.
					if (this.activeTable[keyIndex].length == 1) {
						this.field.insertChar(this.activeTable[keyIndex][0]);
						this.field.clearPendingChar();
						this.field.postPendingChar(0);
					} else if (this.activeTable[keyIndex].length > 1) {
						tapped = this.activeTable[keyIndex][this.tapIndex];
						this.field.postPendingChar(tapped);
						this.field.pendingChar = tapped;
					}

					handled = true;
				} else if (this.lastKey == keyCode && (this.lastKeyTime <= 0L
						|| System.currentTimeMillis() - this.lastKeyTime < 900L)) {
					// the same key pressed again within 900 ms cycles through its characters
					++this.tapIndex;
					// Wrapping example on lowerTable row 2 ('a', 'b', 'c', '2'): after 'c' the
					// next press gives '2', and one more press returns to 'a'.
					if (this.tapIndex >= this.activeTable[keyIndex].length) {
						this.tapIndex = 0;
					}

					if (this.activeTable[keyIndex].length == 1) {
						this.field.insertChar(this.activeTable[keyIndex][0]);
						this.field.clearPendingChar();
						this.field.postPendingChar(0);
					} else if (this.activeTable[keyIndex].length > 1) {
						this.field.pendingChar = this.activeTable[keyIndex][this.tapIndex];
						this.field.postPendingChar(this.field.pendingChar);
					}

					handled = true;
				} else {
					// Reached for a different key, or for the same key after the 900 ms window;
					// either way the pressed key becomes the one in progress.
					this.lastKey = keyCode;
					if (!this.field.editing) {
						this.field.clear();
						this.field.editing = true;
					}

					this.tapIndex = 0;
					// Pressing a different key commits the pending character first; reaching
					// maxLength stops there without starting a new character.
					if (this.field.pendingChar != 0) {
						this.field.insertChar(this.field.pendingChar);
						this.field.clearPendingChar();
						if (this.field.text.length() >= this.field.maxLength) {
							return true;
						}
					}

					// The table is chosen only after the commit, so updateTable sees the
					// just-committed character before the caret.
					this.updateTable();
					if (this.activeTable[keyIndex].length == 1) {
						this.field.insertChar(this.activeTable[keyIndex][0]);
						this.field.clearPendingChar();
						this.field.postPendingChar(0);
					} else if (this.activeTable[keyIndex].length > 1) {
						tapped = this.activeTable[keyIndex][this.tapIndex];
						this.field.postPendingChar(tapped);
						this.field.pendingChar = tapped;
					}

					handled = true;
				}
			} else {
				// In editing mode, with the field at maxLength and nothing pending, the press is
				// consumed without typing.
				handled = true;
			}
		}

		return handled;
	}

	private void updateTable() {
		// Only case mode 3 switches tables per character, and never away from digitTable. Upper
		// case follows a space or the start of the text, lower case follows anything else. For
		// example, after typing "a " the next letter is upper case.
		if (this.field.caseMode == 3 && this.activeTable != digitTable) {
			char previous = 0;
			if (this.field.caret > 0 && this.field.caret <= this.field.text.length()) {
				previous = this.field.text.charAt(this.field.caret - 1);
			}

			// previous stays 0 when the caret is at 0 or beyond the text, so that position counts
			// as a start.
			if (previous == ' ' || previous == 0) {
				if (this.field.constraints == TextField.ANY) {
					this.activeTable = upperTable;
				} else {
					this.activeTable = upperNoDigitTable;
				}
			} else if (this.field.constraints == TextField.ANY) {
				this.activeTable = lowerTable;
			} else {
				this.activeTable = lowerNoDigitTable;
			}
		}

	}

	public final void onModeChange() {
		// NUMERIC selects digits, ANY selects letters with digits, and INITIAL_CAPS_SENTENCE or
		// INITIAL_CAPS_WORD selects letters without digits; modes 1 and 3 start in upper case.
		if (this.field.constraints == TextField.NUMERIC) {
			this.activeTable = digitTable;
		} else if (this.field.constraints == TextField.ANY) {
			if (this.field.caseMode == 3 || this.field.caseMode == 1) {
				this.activeTable = upperTable;
			} else {
				this.activeTable = lowerTable;
			}
		} else if (this.field.constraints == TextField.INITIAL_CAPS_SENTENCE || this.field.constraints == TextField.INITIAL_CAPS_WORD) {
			if (this.field.caseMode == 3 || this.field.caseMode == 1) {
				this.activeTable = upperNoDigitTable;
			} else {
				this.activeTable = lowerNoDigitTable;
			}
		}

	}

	public final void onFocusLost() {
		// Losing focus leaves editing mode and commits any pending character.
		this.field.editing = false;
		if (this.field.pendingChar != 0) {
			this.field.insertChar(this.field.pendingChar);
			this.field.clearPendingChar();
			this.field.refresh();
		}

	}

	/**
	 * Replacing a table affects every instance. An instance keeps using the array it already holds
	 * until onModeChange or updateTable chooses again. A shorter replacement is allowed, because
	 * key indices beyond its length go to the navigation branch.
	 */
	public static void setLowerNoDigitTable(char[][] table) {
		lowerNoDigitTable = table;
	}

	public static void setDigitTable(char[][] table) {
		digitTable = table;
	}

	public static void setLowerTable(char[][] table) {
		lowerTable = table;
	}

	public static void setUpperTable(char[][] table) {
		upperTable = table;
	}

	public static void setUpperNoDigitTable(char[][] table) {
		upperNoDigitTable = table;
	}

	static {
		// Row 11 is empty in all five tables, and row 0 is empty in both no-digit tables, so those
		// keys are consumed without typing.
		digitTable = new char[][]{{'0'}, {'1'}, {'2'}, {'3'}, {'4'}, {'5'}, {'6'}, {'7'}, {'8'}, {'9'}, {' '}, new char[0]};
		upperTable = new char[][]{{'0'}, {'.', ',', '@', '1', '?', '!', '*', '#', '/', '-', '&', '$',
				'\''}, {'A', 'B', 'C', '2'}, {'D', 'E', 'F', '3'}, {'G', 'H', 'I', '4'}, {'J', 'K', 'L', '5'}, {
						'M', 'N', 'O', '6'}, {'P', 'Q', 'R', 'S', '7'}, {'T', 'U', 'V', '8'}, {'W', 'X', 'Y', 'Z',
								'9'}, {' '}, new char[0]};
		upperNoDigitTable = new char[][]{new char[0], {'.', ',', '@', '?', '!', '*', '#', '/', '-', '&', '$',
				'\''}, {'A', 'B', 'C'}, {'D', 'E', 'F'}, {'G', 'H', 'I'}, {'J', 'K', 'L'}, {'M', 'N', 'O'}, {'P', 'Q',
						'R', 'S'}, {'T', 'U', 'V'}, {'W', 'X', 'Y', 'Z'}, {' '}, new char[0]};
		lowerTable = new char[][]{{'0'}, {'.', ',', '@', '1', '?', '!', '*', '#', '/', '-', '&', '$',
				'\''}, {'a', 'b', 'c', '2'}, {'d', 'e', 'f', '3'}, {'g', 'h', 'i', '4'}, {'j', 'k', 'l', '5'}, {
						'm', 'n', 'o', '6'}, {'p', 'q', 'r', 's', '7'}, {'t', 'u', 'v', '8'}, {'w', 'x', 'y', 'z',
								'9'}, {' '}, new char[0]};
		lowerNoDigitTable = new char[][]{new char[0], {'.', ',', '@', '?', '!', '*', '#', '/', '-', '&', '$',
				'\''}, {'a', 'b', 'c'}, {'d', 'e', 'f'}, {'g', 'h', 'i'}, {'j', 'k', 'l'}, {'m', 'n', 'o'}, {'p', 'q',
						'r', 's'}, {'t', 'u', 'v'}, {'w', 'x', 'y', 'z'}, {' '}, new char[0]};
	}
}
