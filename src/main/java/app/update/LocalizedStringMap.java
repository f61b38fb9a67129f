/*
 * Holds string key/value pairs tagged with a language code, built from a Map or a JSON object, and
 * picks an entry for a language from a list of such maps. Language codes are normalized, and "*"
 * or an empty code is stored as null. Equality and hashing use both the code and the pairs.
 */
package app.update;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

abstract class LocalizedStringMap implements Serializable
{
	final Hashtable<String, String> map;
	public final String languageCode;

	LocalizedStringMap(String languageCode, Map<String, String> map)
	{
		super();
		this.languageCode = normalizeLanguageCode(languageCode);
		// The pairs are copied into a Hashtable, which throws NullPointerException on a null key
		// or value in the source map.
		this.map = new Hashtable<String, String>(map);
	}

	LocalizedStringMap(String languageCode, JSONObject json)
	{
		super();
		this.languageCode = normalizeLanguageCode(languageCode);
		map = new Hashtable<String, String>();
		if (json != null)
		{
			Iterator<String> keys = json.keys();
			while (keys.hasNext())
			{
				String key = keys.next();
				if (key != null)
				{
					// Non-string JSON values are stored in their string form.
					String value = json.optString(key, null);
					map.put(key, value);
				}
			}
		}
	}

	public String get(String key)
	{
		String value = null;
		if (key != null)
		{
			value = map.get(key);
		}
		return value;
	}

	private static String normalizeLanguageCode(String languageCode)
	{
		String code = Util.normalize(languageCode);
		// "*" and the empty code both become null, so a wildcard map and an unlabeled map have
		// equal codes.
		if (code == null || code.length() < 1 || code.equals("*"))
		{
			code = null;
		}
		return code;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((languageCode == null) ? 0 : languageCode.hashCode());
		return prime * result + ((map == null) ? 0 : map.hashCode());
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		LocalizedStringMap other = (LocalizedStringMap) obj;
		if (languageCode == null)
		{
			if (other.languageCode != null)
			{
				return false;
			}
		}
		else if (!languageCode.equals(other.languageCode))
		{
			return false;
		}
		if (map == null)
		{
			if (other.map != null)
			{
				return false;
			}
		}
		else if (!map.equals(other.map))
		{
			return false;
		}
		return true;
	}

	// An exact language match wins; otherwise the last wildcard or empty entry is used.
	static <T extends LocalizedStringMap> T findBestMatch(List<T> list, String languageCode)
	{
		T match = null;
		languageCode = Util.normalize(languageCode);
		for (T value : list)
		{
			if (value != null)
			{
				String code = Util.normalize(value.languageCode);
				if (code.equals(languageCode))
				{
					match = value;
					break;
				}
				else if (code.equals("*") || code.equals("") || code.equals(languageCode))
				{
					// A fallback only updates match and the loop continues, so a later exact match
					// still replaces it.
					match = value;
				}
			}
		}
		return match;
	}

	@Override
	public String toString()
	{
		String mapString = null;
		if (map != null)
		{
			StringBuilder builder = new StringBuilder();
			builder.append('[');
			boolean first = true;
			// Hashtable iteration order is unspecified, so the printed order may differ between
			// equal maps.
			for (String key : map.keySet())
			{
				if (first)
				{
					first = false;
				}
				else
				{
					builder.append(',');
				}
				builder.append(key);
				builder.append("=");
				builder.append(map.get(key));
			}
			builder.append(']');
			mapString = builder.toString();
		}
		return "LocalizedStringMap [languageCode=" + languageCode + ", map=" + mapString + "]";
	}
}
