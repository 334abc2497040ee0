/*
 * One match official with a name and a role; the role can be parsed from text, and toString marks
 * substitutes with parentheses.
 */
package cz.fennono.android.entity;

import java.io.Serializable;

public class Referee implements Serializable {
	public enum Type {
		REFEREE, ASSISTANT, SUBSTITUTE;
	}

	protected final String name;
	protected final Type type;

	public Referee(final String name, final Type type) {
		this.name = name;
		this.type = type;
	}

	public Referee(final String name, final String strType) {
		this(name, getRTypeFromString(strType));
	}

	/**
	 * Matches "referee" and "assistant" exactly and case-sensitively; anything else, null
	 * included, becomes SUBSTITUTE.
	 */
	protected static Type getRTypeFromString(final String strType) {
		return "referee".equals(strType) ? Type.REFEREE : "assistant".equals(strType) ? Type.ASSISTANT : "substitute"
				.equals(strType) ? Type.SUBSTITUTE : Type.SUBSTITUTE;
	}

	@Override
	public String toString() {
		// A substitute named X prints as "(X)"; other roles print the bare name.
		return type == Type.SUBSTITUTE ? "(" + name + ")" : name;
	}
}
