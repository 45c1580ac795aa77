/*
 * Declares two callbacks: commitSuggestion, taking one float, and onMotion, taking three.
 */
package com.evvoro.americankeyboard;

interface KeyboardActionCallback {

	void commitSuggestion(float y);

	void onMotion(float x, float y, float z);
}
