/*
 * Builds one FilterRule for each entry of an optional "filters" JSON object. A config is accepted
 * only if every rule matches the config value stored under that rule's key.
 */
package app.update;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

class FilterSet
{
	final List<FilterRule> filters;

	FilterSet(JSONObject entry)
	{
		super();
		this.filters = readFilters(entry);
	}

	private static List<FilterRule> readFilters(JSONObject json)
	{
		List<FilterRule> filters = new Vector<FilterRule>();
		JSONObject filterMap = json.optJSONObject("filters");
		if (filterMap != null)
		{
			Iterator<String> names = filterMap.keys();
			while (names.hasNext())
			{
				String key = names.next();
				// optString never returns null here, so no rule built from JSON is the
				// match-everything null rule.
				String value = filterMap.optString(key);
				filters.add(new FilterRule(key, value));
			}
		}
		return filters;
	}

	boolean matches(AppConfig appConfig)
	{
		boolean yes = true;

		if (filters != null)
		{
			for (FilterRule filter : filters)
			{
				if (filter != null)
				{
					// With no rules the set matches even a null config; with at least one rule, a
					// null config fails.
					if (appConfig == null)
					{
						yes = false;
						break;
					}
					else
					{
						String value = appConfig.get(filter.key);
						if (!filter.matches(value))
						{
							yes = false;
							break;
						}
					}
				}
			}
		}
		return yes;
	}
}
