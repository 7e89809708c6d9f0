package de.talnolor.main;

import app.base.TalnolorBaseActivity;

/**
 * Main activity; all behaviour comes from TalnolorBaseActivity.
 */
public class TalnolorApp extends TalnolorBaseActivity {
}
