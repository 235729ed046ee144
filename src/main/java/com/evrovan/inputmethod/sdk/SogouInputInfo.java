/*
 * Holds one snapshot of input-method state unpacked from a Bundle: composing text, candidate words
 * and codes, the visible candidate range, text around the cursor, the selection, extracted text,
 * version, and the current input and keyboard types. The Bundle constructor copies each value once
 * into fields, and the getters return them unchanged. The text getters take a hints argument that
 * picks between the plain and styled variants.
 */
package com.evrovan.inputmethod.sdk;

import android.os.Bundle;

import java.util.ArrayList;

public class SogouInputInfo {


    private String mComposingText;
    private ArrayList<String> mCandidateWordsList;
    private ArrayList<String> mCandidateCodesList;
    private String mTextBeforeCursor;
    private String mTextBeforeCursorWithStyles;
    private String mTextAfterCursor;
    private String mTextAfterCursorWithStyles;
    private int mSogouIMEVersionCode;
    private String mSogouIMEVersionName;
    private String mExtractedText;
    private String mExtractedTextWithStyles;
    /**
     * Compared against the IME_TYPE_ constants.
     */
    private int mCurrentIMEType;
    /**
     * Compared against the IME_KEYBOARD_ constants; a missing key leaves 0, which matches none of
     * them.
     */
    private int mCurrentKeyboardType;
    private int mFirstVisibleCandidateIndex;
    private int mLastVisibleCandidateIndex;
    private String mSelectedText;

    private String mSelectedTextWithStyles;
	
	/* Ime Type */
	public static final int IME_TYPE_DIGIT = -1;
	/**
	 * Also the value read when the Bundle has no CURRENT_IME_TYPE entry, since Bundle.getInt
	 * defaults to 0.
	 */
	public static final int IME_TYPE_RAW = 0;
	public static final int IME_TYPE_ENGLISH = 1;
	public static final int IME_TYPE_PINYIN = 2;
	public static final int IME_TYPE_BIHUA = 3;
	public static final int IME_TYPE_HANDWRITING = 4;
	public static final int IME_TYPE_HANDWRITING_FULLSCREEN = 5;
	public static final int IME_TYPE_VOICE = 6;
	
	/* Keyboard Type */
	public static final int IME_KEYBOARD_PHONE = 1;
	public static final int IME_KEYBOARD_QWERTY = 2;
	public static final int IME_KEYBOARD_COMPACT_QWERTY = 3; // 迷你键盘
	public static final int IME_KEYBOARD_SP_QWERTY = 4;
	public static final int IME_KEYBOARD_SP_PHONE = 5;
	
	/* additional options passed into getXXX methods with "WithStyled" */
	public static final int GET_TEXT_WITH_STYLES = 1;

	/* Bundle key for input info */
	private static final String KEY_TEXT_BEFORE_CURSOR = "TEXT_BEFORE_CURSOR";
	/**
	 * Keys must match the names the sender used when filling the Bundle; an absent key yields null
	 * for strings and lists and 0 for ints.
	 */
	private static final String KEY_TEXT_BEFORE_CURSOR_WITH_STYLES = "TEXT_BEFORE_CURSOR_WITH_STYLES";
	private static final String KEY_TEXT_AFTER_CURSOR = "TEXT_AFTER_CURSOR";
	private static final String KEY_TEXT_AFTER_CURSOR_WITH_STYLES = "TEXT_AFTER_CURSOR_WITH_STYLES";
	private static final String KEY_COMPOSING_TEXT = "COMPOSING_TEXT";
	private static final String KEY_CANDIDATE_WORDS_LIST = "CANDIDATE_WORDS_LIST";
	private static final String KEY_CANDIDATE_CODES_LIST = "CANDIDATE_CODES_LIST";
	private static final String KEY_SOGOU_IME_VERSION_CODE = "SOGOU_IME_VERSION_CODE";
	private static final String KEY_SOGOU_IME_VERSION_NAME = "SOGOU_IME_VERSION_NAME";
	private static final String KEY_EXTRACTED_TEXT = "EXTRACTED_TEXT";
	private static final String KEY_EXTRACTED_TEXT_WITH_STYLES = "EXTRACTED_TEXT_WITH_STYLES";
	private static final String KEY_CURRENT_IME_TYPE = "CURRENT_IME_TYPE";
	private static final String KEY_CURRENT_KEYBOARD_TYPE = "CURRENT_KEYBOARD_TYPE";
	private static final String KEY_FIRST_VISIBLE_CANDIDATE_INDEX = "FIRST_VISIBLE_CANDIDATE_INDEX";
	private static final String KEY_LAST_VISIBLE_CANDIDATE_INDEX = "LAST_VISIBLE_CANDIDATE_INDEX";
	private static final String KEY_SELECTED_TEXT = "SELECTED_TEXT";
	private static final String KEY_SELECTED_TEXT_WITH_STYLES = "SELECTED_TEXT_WITH_STYLES";
	
	/**
	 * Leaves every field null or 0; the class has no setters, so such an instance only reports
	 * defaults.
	 */
	public SogouInputInfo() {
		
	}
	
	/**
	 * bundle must be non-null; the only caller shown passes the intent extras after checking them.
	 */
	public SogouInputInfo(Bundle bundle) {
		mComposingText = bundle.getString(KEY_COMPOSING_TEXT);
		mCandidateWordsList = bundle.getStringArrayList(KEY_CANDIDATE_WORDS_LIST);
		mCandidateCodesList = bundle.getStringArrayList(KEY_CANDIDATE_CODES_LIST);
		// Both visible-candidate indices default to 0 when absent, so a missing range reads as 0
		// to 0.
		mFirstVisibleCandidateIndex = bundle.getInt(KEY_FIRST_VISIBLE_CANDIDATE_INDEX);
		mLastVisibleCandidateIndex = bundle.getInt(KEY_LAST_VISIBLE_CANDIDATE_INDEX);
		mSelectedText = bundle.getString(KEY_SELECTED_TEXT);
		mSelectedTextWithStyles = bundle.getString(KEY_SELECTED_TEXT_WITH_STYLES);
		mTextBeforeCursor = bundle.getString(KEY_TEXT_BEFORE_CURSOR);
		mTextBeforeCursorWithStyles = bundle.getString(KEY_TEXT_BEFORE_CURSOR_WITH_STYLES);
		mTextAfterCursor = bundle.getString(KEY_TEXT_AFTER_CURSOR);
		mTextAfterCursorWithStyles = bundle.getString(KEY_TEXT_AFTER_CURSOR_WITH_STYLES);
		mExtractedText = bundle.getString(KEY_EXTRACTED_TEXT);
		mExtractedTextWithStyles = bundle.getString(KEY_EXTRACTED_TEXT_WITH_STYLES);
		mSogouIMEVersionCode = bundle.getInt(KEY_SOGOU_IME_VERSION_CODE);
		mSogouIMEVersionName = bundle.getString(KEY_SOGOU_IME_VERSION_NAME);
		mCurrentIMEType = bundle.getInt(KEY_CURRENT_IME_TYPE);
		mCurrentKeyboardType = bundle.getInt(KEY_CURRENT_KEYBOARD_TYPE);
	}


	public String getComposingText() {
		return mComposingText;
	}

	/**
	 * Returns the stored list itself, so edits made by a caller show up in later calls; it is null
	 * when the Bundle had no such entry.
	 */
	public ArrayList<String> getCandidateWordsList() {
		return mCandidateWordsList;
	}

	public ArrayList<String> getCandidateCodesList() {
		return mCandidateCodesList;
	}

	/**
	 * A hints value equal to GET_TEXT_WITH_STYLES (1) returns the styled variant, and any other
	 * value, for example 0, returns the plain one. The before-cursor, after-cursor and
	 * extracted-text getters follow the same rule.
	 */
	public String getSelectedText(int hints) {
        return (hints==GET_TEXT_WITH_STYLES) ? mSelectedTextWithStyles : mSelectedText;
	}

    public String getTextBeforeCursor(int hints) {
        return  (hints==GET_TEXT_WITH_STYLES) ? mTextBeforeCursorWithStyles : mTextBeforeCursor;
    }

    public String getTextAfterCursor(int hints) {
        return (hints==GET_TEXT_WITH_STYLES) ? mTextAfterCursorWithStyles : mTextAfterCursor;
    }

	/**
	 * This is 0 when the Bundle lacked a version code.
	 */
	public int getSogouIMEVersionCode() {
		return mSogouIMEVersionCode;
	}
	public String getSogouIMEVersionName() {
		return mSogouIMEVersionName;
	}

    public String getExtractedText(int hints) {
        return (hints==GET_TEXT_WITH_STYLES) ? mExtractedTextWithStyles : mExtractedText;
    }

    public int getCurrentIMEType() {
        return mCurrentIMEType;
    }

    public int getCurrentKeyboardType() {
        return mCurrentKeyboardType;
    }

    public int getFirstVisibleCandidateIndex() {
        return mFirstVisibleCandidateIndex;
    }

    public int getLastVisibleCandidateIndex() {
        return mLastVisibleCandidateIndex;
    }
}
