package com.almedor.MobilAsistan.data.actions;

import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.data.MovieItem;
import com.almedor.MobilAsistan.util.LocationHelper;
import com.galvevan.assistant.MovieTask;
import com.galvevan.assistant.ResponseListener;

import org.json.JSONObject;

/**
 * Shows one movie of a movie list and the details MovieTask brings for it; the back control
 * shows the list again from the same result and categories.
 */
public class MovieDetailAction {
	long movieId;
	MainActivity context;
	ViewGroup container;

	public MovieDetailAction(long movieId, MainActivity context) {
		this.movieId = movieId;
		this.context = context;
	}

	public void inflate(final ViewGroup container, final JsonArray result, final JsonArray categories) {
		this.container = container;
		MovieItem movie = null;
		Gson gson = new Gson();
		for (JsonElement element : result) {
			MovieItem item = gson.fromJson(element, MovieItem.class);
			if (item.getId() == movieId) {
				movie = item;
			}
		}
		final MovieItem fMovie = movie;
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (fMovie == null) {
					new ErrorAction(context, "Filmi bulamadım.").inflate(container, true);
					return;
				}
				View view = context.inflate(R.layout.movie_detail, null);
				container.removeAllViews();
				container.addView(view);
				((TextView) view.findViewById(R.id.movieNameTV)).setText(fMovie.getOrgName());
				((TextView) view.findViewById(R.id.movieGenreTV)).setText(fMovie.getType());
				((TextView) view.findViewById(R.id.movieDirectorTV)).setText(fMovie.getDirector());
				((TextView) view.findViewById(R.id.movieRatingTV)).setText(fMovie.getRating());
				ImageView imageView = (ImageView) view.findViewById(R.id.movieImageIV);
				imageView.setImageResource(R.drawable.my_progress_indeterminate);
				ImageLoader.getInstance().displayImage(fMovie.getImage(), imageView);
				final TextView detailTV = (TextView) view.findViewById(R.id.movieDetailTV);
				view.findViewById(R.id.movieBackLL).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new ListMoviesAction(context).inflate(container, result, categories);
					}
				});

				Location location = (Location) LocationHelper.getInstance().getLocationInfo();
				String lat = location == null ? "" : String.valueOf(location.getLatitude());
				String lng = location == null ? "" : String.valueOf(location.getLongitude());
				new MovieTask(new ResponseListener() {
					@Override
					public void respond(JSONObject json) {
						if (json == null) {
							detailTV.setText("Film ayrıntılarını getiremedim.");
							return;
						}
						StringBuilder text = new StringBuilder(json.optString("description"));
						org.json.JSONArray sessions = json.optJSONArray("sessions");
						for (int i = 0; sessions != null && i < sessions.length(); i++) {
							JSONObject session = sessions.optJSONObject(i);
							text.append("\n").append(session.optString("theatre")).append(": ").append(session.optString("times"));
						}
						detailTV.setText(text.toString());
					}
				}, String.valueOf(movieId), lat, lng).execute();
			}
		});
	}
}
