package com.evvoro.americankeyboard;

/**
 * The btn_template button: ResetClickListener's work opens the template list (fl_template).
 */
class TemplateClickListener extends ResetClickListener {

	TemplateClickListener(SimpleIME ime) {
		super(ime);
	}
}
