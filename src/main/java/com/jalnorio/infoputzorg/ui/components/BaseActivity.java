package com.jalnorio.infoputzorg.ui.components;

/**
 * The base of the app's screens: the header, content and footer parts of BaseMapActivity.
 */
public class BaseActivity extends BaseMapActivity {
}
