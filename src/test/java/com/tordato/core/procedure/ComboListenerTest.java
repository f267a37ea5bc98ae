/*
 * Checks that ComboListener passes each console message to its listeners in the order they were
 * added, and that it cannot be added to itself.
 */
package com.tordato.core.procedure;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ComboListenerTest {

	@Test
	public void passesMessagesToEveryListenerInOrder() {
		final List heard = new ArrayList();
		ComboListener combo = new ComboListener();
		for (int i = 1; i <= 2; i++) {
			// The name is copied into a final local so that each anonymous listener keeps its own
			// label.
			final String name = "L" + i;
			combo.addListener(new ConsoleHandle() {
				public void onOutRead(String message, boolean isErrorOut) {
					heard.add(name + ":" + message + ":" + isErrorOut);
				}
			});
		}
		combo.onOutRead("hello", true);
		assertEquals("[L1:hello:true, L2:hello:true]", heard.toString());
		try {
			// Adding the combo to itself is rejected.
			combo.addListener(combo);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}
}
