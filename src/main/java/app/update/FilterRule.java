/*
 * Tests a string against a comma-separated rule made of exact values, wildcard patterns, integer
 * comparisons and parts negated with "!". matches normalizes the tested string and each part with
 * Util.normalize and evaluates every part through matchesCondition. A null rule accepts
 * everything.
 */
package app.update;

class FilterRule
{
	/**
	 * key names the app config entry FilterSet looks up; value is the rule text.
	 */
	final String key;
	final String value;

	FilterRule(String key, String value)
	{
		super();
		this.key = key;
		this.value = value;
	}

	boolean matches(String other)
	{
		return matches(other, value);
	}

	// Passes when a listed part matches or when only negated parts are listed; a matching negated part always fails.
	private static boolean matches(String testString, String value)
	{
		boolean result = false;
		boolean matched = false;
		boolean onlyNegated = true;

		testString = Util.normalize(testString);
		if (value == null)
		{
			result = true;
		}
		else
		{
			// Example with rule "a*,!ab": "ac" passes, "ab" fails on the negated part, and "x"
			// fails because a positive part was listed and none matched.
			String[] parts = value.split(",");
			for (int i = 0; i < parts.length; i++)
			{
				String part = Util.normalize(parts[i]);
				if (part.length() >= 1)
				{
					if (part.startsWith("!"))
					{
						// No
						if (part.length() > 1)
						{
							// A matching negated part returns false at once, even if an earlier
							// positive part already matched.
							if (matchesCondition(part.substring(1), testString))
							{
								return result;
							}
						}
					}
					else if (!matched && matchesCondition(part, testString))
					{
						matched = true;
						onlyNegated = false;
					}
					else
					{
						onlyNegated = false;
					}
				}
			}
			if (onlyNegated || matched)
			{
				result = true;
			}
		}
		return result;
	}

	private static boolean matchesCondition(String condition, String testString)
	{
		boolean met = false;

		if (condition.equals("''"))
		{
			met = testString.equals("");
		}
		else if (condition.startsWith("<>"))
		{
			// Comparisons need both sides to parse as integers; otherwise the condition fails, so
			// "<>5" fails for a non-numeric value.
			Integer one = Util.parseInteger(testString);
			Integer two = Util.parseInteger(condition.substring(2).trim());
			if (one != null && two != null)
			{
				met = one.intValue() != two.intValue();
			}
			else
			{
				met = false;
			}
		}
		else if (condition.startsWith("<="))
		{
			// The two-character operators are tested before "<" and ">", otherwise "<=5" would be
			// read as "<" followed by "=5", which does not parse.
			Integer one = Util.parseInteger(testString);
			Integer two = Util.parseInteger(condition.substring(2).trim());
			if (one != null && two != null)
			{
				met = !(one > two);
			}
			else
			{
				met = false;
			}
		}
		else if (condition.startsWith(">="))
		{
			Integer one = Util.parseInteger(testString);
			Integer two = Util.parseInteger(condition.substring(2).trim());
			if (one != null && two != null)
			{
				met = !(one < two);
			}
			else
			{
				met = false;
			}
		}
		else if (condition.startsWith("<"))
		{
			Integer one = Util.parseInteger(testString);
			Integer two = Util.parseInteger(condition.substring(1).trim());
			if (one != null && two != null)
			{
				met = !(one >= two);
			}
			else
			{
				met = false;
			}
		}
		else if (condition.startsWith(">"))
		{
			Integer one = Util.parseInteger(testString);
			Integer two = Util.parseInteger(condition.substring(1).trim());
			if (one != null && two != null)
			{
				met = !(one <= two);
			}
			else
			{
				met = false;
			}
		}
		else
		{
			if (condition.indexOf("*") > -1 || condition.indexOf("?") > -1)
			{
				// "?" becomes "." and "*" becomes ".*", other regex characters keep their regex
				// meaning, and the whole string must match, e.g. "1.*" becomes "1..*", which
				// matches "1.4" but not "1".
				met = testString.matches(condition.replace("?", ".").replace("*", ".*"));
			}
			else
			{
				met = condition.equals(testString);
			}
		}
		return met;
	}
}
