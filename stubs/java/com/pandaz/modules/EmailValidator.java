package com.pandaz.modules;

import android.util.Patterns;

/**
 * Stand-in for the outside e-mail validator that the survey form calls: it checks an address's
 * form with the platform's own e-mail pattern.
 */
public class EmailValidator {

	public boolean validate(final String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
