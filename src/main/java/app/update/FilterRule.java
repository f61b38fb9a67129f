package app.update;

/**
 * One config key and its condition list, separated by commas.
 */
class FilterRule
{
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
		// No condition given, so every input passes.
		if (value == null)
		{
			result = true;
		}
		else
		{
			String[] parts = value.split(",");
			for (int i = 0; i < parts.length; i++)
			{
				String value2 = Util.normalize(parts[i]);
				if (value2.length() >= 1)
				{
					// A matching "!" part fails the rule at once, whatever the other parts say. A
					// lone "!" is ignored.
					if (value2.startsWith("!"))
					{
						// No
						if (value2.length() > 1)
						{
							if (matchesCondition(value2.substring(1), testString))
							{
								return result;
							}
						}
					}
					else if (!matched && matchesCondition(value2, testString))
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
			// Examples: "a,b" passes "b"; "!a" passes "b" and fails "a"; "a,!b" fails "c".
			if (onlyNegated || matched)
			{
				result = true;
			}
		}
		return result;
	}

	/**
	 * True when testString meets one condition. '' means empty. <>, <=, >=, < and > compare
	 * integers. * and ? are wildcards. Anything else must be equal.
	 */
	private static boolean matchesCondition(String value2, String testString)
	{
		boolean no = false;

		// "<>", "<=" and ">=" are tested before "<" and ">", so "<=5" is not read as "<" with
		// "=5".
		if (value2.equals("''"))
		{
			no = testString.equals("");
		}
		else if (value2.startsWith("<>"))
		{
			Integer one = Util.parseInteger(testString);
			Integer two = Util.parseInteger(value2.substring(2).trim());
			// If either side is not an integer, the numeric condition fails.
			if (one != null && two != null)
			{
				no = one.intValue() != two.intValue();
			}
			else
			{
				no = false;
			}
		}
		else if (value2.startsWith("<="))
		{
			Integer one = Util.parseInteger(testString);
			Integer two = Util.parseInteger(value2.substring(2).trim());
			if (one != null && two != null)
			{
				no = !(one > two);
			}
			else
			{
				no = false;
			}
		}
		else if (value2.startsWith(">="))
		{
			Integer one = Util.parseInteger(testString);
			Integer two = Util.parseInteger(value2.substring(2).trim());
			if (one != null && two != null)
			{
				no = !(one < two);
			}
			else
			{
				no = false;
			}
		}
		else if (value2.startsWith("<"))
		{
			Integer one = Util.parseInteger(testString);
			Integer two = Util.parseInteger(value2.substring(1).trim());
			if (one != null && two != null)
			{
				no = !(one >= two);
			}
			else
			{
				no = false;
			}
		}
		else if (value2.startsWith(">"))
		{
			Integer one = Util.parseInteger(testString);
			Integer two = Util.parseInteger(value2.substring(1).trim());
			if (one != null && two != null)
			{
				no = !(one <= two);
			}
			else
			{
				no = false;
			}
		}
		else
		{
			if (value2.indexOf("*") > -1 || value2.indexOf("?") > -1)
			{
				// The whole string must match. Only ? and * are translated, so other regex
				// characters keep their meaning; "." matches any character.
				no = testString.matches(value2.replace("?", ".").replace("*", ".*"));
			}
			else
			{
				no = value2.equals(testString);
			}
		}
		return no;
	}
}
