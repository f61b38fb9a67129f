/*
 * Serializable value holding a MessageDescription together with a website URL, a Google Play flag
 * and a target package name. All fields are final and set only through the package-private
 * constructor. toString labels websiteUrl as targetWebsiteUrl.
 */
package app.update;

import java.io.Serializable;
import java.net.URL;

public class Message implements Serializable
{
	public final URL websiteUrl;
	public final boolean targetGooglePlay;
	public final MessageDescription description;
	public final String targetPackageName;

	Message(MessageDescription description, URL websiteUrl, boolean targetGooglePlay, String targetPackageName)
	{
		super();
		this.description = description;
		this.targetGooglePlay = targetGooglePlay;
		this.websiteUrl = websiteUrl;
		this.targetPackageName = targetPackageName;
	}
	
	@Override
	public String toString()
	{
		return "Message [description=" + description + ", targetWebsiteUrl=" + websiteUrl + ", targetGooglePlay=" + targetGooglePlay + ", targetPackageName=" + targetPackageName + "]";
	}
}
