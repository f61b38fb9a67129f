/*
 * Shows movies parsed from a JSON array in a list, with an optional horizontal category menu above
 * it. inflate shows an error in the container when result is null; otherwise it maps result to
 * MovieItem objects with Gson, then on the UI thread replaces the container's contents with the
 * movies layout. Picking a category passes its tag to the activity on a background thread, and
 * tapping a movie clears the container and shows MovieDetailAction for that movie's id, handing
 * over the same result and categories. MoviesAdapter binds each MovieItem into a row, reusing rows
 * through ViewHolder.
 */
package com.almedor.MobilAsistan.data.actions;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.data.MovieItem;
import com.almedor.MobilAsistan.util.Tracking;
import com.galvevan.assistant.VoiceManager;
import com.galvevan.views.HorizontalMenu;
import com.galvevan.views.ItemSelectedListener;
import com.galvevan.views.ViewSelectionListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ListMoviesAction {
	ViewGroup container;
	MainActivity context;
	HorizontalMenu categoryMenu;
	List<MovieItem> movies;
	ListView listView;

	public ListMoviesAction(MainActivity context) {
		this.context = context;
	}



	public void inflate(final ViewGroup container, final JsonArray result, final JsonArray categories) {
		this.container = container;

		if(result == null){
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new ErrorAction(ListMoviesAction.this.context,
							"Filmleri getirirken bir hata oluştu. Tekrar dener misin?").inflate(ListMoviesAction.this.container, true);
				}
			});
		}else {
			Type movieListType = new TypeToken<List<MovieItem>>(){}.getType();
			Gson gson = new Gson();
			// Parsing runs on the calling thread, before the UI runnable that reads movies is
			// posted.
			movies = gson.fromJson(result, movieListType);

			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// inflate movies view
					View moviesView = ListMoviesAction.this.context.inflate(R.layout.movies, null);

					
					// add to container
					ListMoviesAction.this.container.removeAllViews();
					ListMoviesAction.this.container.addView(moviesView);
					// setup categories menu
					categoryMenu = (HorizontalMenu) moviesView.findViewById(R.id.menu_categories);
					if (categories == null) {
						categoryMenu.setVisibility(View.GONE);
					} else {
						List<String> categoryTags = new ArrayList<String>();
						// Defaults to the first category; the loop keeps the last one carrying a
						// "selected" key, so with that key on items 1 and 3 the index is 3.
						int selectedCategoryIndex = 0;
						for (int i = 0; i < categories.size(); ++i) {
							JsonObject category = categories.get(i).getAsJsonObject();
							String categoryText = category.get("text").getAsString();
							if(category.has("selected")){
								selectedCategoryIndex = i;
							}
							categoryTags.add(Command.upperFirst(categoryText));
						}
						// The starting selection is put straight into selectedIndexes instead of
						// being chosen through a click.
						categoryMenu.selectionEnabled = false;
						categoryMenu.selectedIndexes.add(selectedCategoryIndex);
						// Selected cells get bold 19sp text and the others normal 17sp; both keep
						// margins of 16 raw pixels.
						categoryMenu.setOnViewSelectedListener(new ViewSelectionListener() {
							@Override
							public void viewSelected(View cell) {

								TextView textTv = (TextView) cell.findViewById(R.id.text_value);
								if (textTv != null) {
									textTv.setTypeface(null, Typeface.BOLD);
									textTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,19f);
									RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textTv.getLayoutParams();
									params.leftMargin = 16;
									params.rightMargin = 16;
								}
							}

							@Override
							public void viewNotSelected(View cell) {
								TextView textTv = (TextView) cell.findViewById(R.id.text_value);
								if (textTv != null) {
									textTv.setTypeface(null, Typeface.NORMAL);
									textTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
									RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textTv.getLayoutParams();
									params.leftMargin = 16;
									params.rightMargin = 16;
								}
							}
						});
						categoryMenu.setTexts(categoryTags);
						// Tags are the same capitalized strings as the texts, so the tag passed to
						// itemSelected is the visible label.
						categoryMenu.setTags(categoryTags);
						final int scrollTo = selectedCategoryIndex;
						// Posted so the scroll runs after the menu has laid out its cells and
						// getLeft of the selected cell holds its real position.
						categoryMenu.post(new Runnable() {
							@Override
							public void run() {
								categoryMenu.scrollTo(categoryMenu.getCell(scrollTo).getLeft(), 0);
							}
						});
						categoryMenu.setOnItemSelectedListener(new ItemSelectedListener() {
							@Override
							public void itemSelected(HorizontalMenu source, int index, final String tag) {
								// Work goes to a new thread; it stops a running voice
								// announcement, refreshes the mic state, then asks the activity
								// for the category's movies.
								new Thread(new Runnable() {
									@Override
									public void run() {
										if(VoiceManager.isVoiceActive())        context.cancelAnounce(false);
										context.refreshMicState();
										context.selectCategory(tag);
									}
								}).start();
							}
						});
					}

					// setup list
					final MoviesAdapter moviesAdapter = new MoviesAdapter(ListMoviesAction.this, movies);
					listView = (ListView) moviesView.findViewById(R.id.movieListView);
					listView.setAdapter(moviesAdapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Tracking.onServerResponseTag("movieDetail");
							new Thread(new Runnable() {
								@Override
								public void run() {
									if(VoiceManager.isVoiceActive())        context.cancelAnounce(false);
								}
							}).start();
							// The id comes from MoviesAdapter.getItemId, which is the MovieItem's
							// own id, not the row position.
							long itemId = parent.getAdapter().getItemId(position);
							ListMoviesAction.this.container.removeAllViews();
							// result and categories are passed on so the detail view has the same
							// data this list was built from.
							new MovieDetailAction(itemId,context).inflate(ListMoviesAction.this.container, result, categories);
						}
					});
				}

			});
		}

	}

	/**
	 * Reads the list it is given in place; row count and contents follow movieList.
	 */
	class MoviesAdapter extends BaseAdapter {
		final ListMoviesAction listAction;
		private List<MovieItem> movieList;

		public MoviesAdapter(ListMoviesAction listMoviesAction, List<MovieItem> movies) {
			this.listAction = listMoviesAction;
			this.movieList = movies;
		}

		@Override
		public int getCount() {
			return movieList.size();
		}

		@Override
		public MovieItem getItem(int position) {
			return movieList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return movieList.get(position).getId();
		}

		

		@Override
		public View getView(final int position, View cell, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A row is inflated only when no recycled cell is offered; its views are found once
			// and kept in the cell's tag for reuse.
			if (cell == null) {
				LayoutInflater movieItemLI = (LayoutInflater) this.listAction.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				cell = movieItemLI.inflate(R.layout.movie_item, null);
				viewHolder = new ViewHolder(this.listAction);
				viewHolder.movieNameTV = (TextView) cell.findViewById(R.id.movieNameTV);
				viewHolder.movieGenreTV = (TextView) cell.findViewById(R.id.movieGenreTV);
				viewHolder.movieDirectorTV = (TextView) cell.findViewById(R.id.movieDirectorTV);
				viewHolder.movieRatingTV = (TextView) cell.findViewById(R.id.movieRatingTV);

				viewHolder.imageView = (ImageView) cell.findViewById(R.id.movieImageIV);

				cell.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) cell.getTag();
			}
			MovieItem movieItem = getItem(position);
			viewHolder.movieNameTV.setText(movieItem.getOrgName());
			viewHolder.movieGenreTV.setText(movieItem.getType());
			viewHolder.movieDirectorTV.setText(movieItem.getDirector());
			viewHolder.movieRatingTV.setText(movieItem.getRating());

			// The placeholder is set first so a reused row does not show the previous movie's
			// picture while the new one loads.
			viewHolder.imageView.setImageResource(R.drawable.my_progress_indeterminate);
			ImageLoader.getInstance().displayImage(movieItem.getImage(),viewHolder.imageView);
			return cell;
		}
	}

	/**
	 * Caches a row's views so getView need not call findViewById again for recycled cells.
	 */
	class ViewHolder {
		TextView movieNameTV;
		TextView movieGenreTV;
		TextView movieDirectorTV;
		TextView movieRatingTV;
		ImageView imageView;
		final ListMoviesAction listAction;

		ViewHolder(ListMoviesAction movielistAction) {
			this.listAction = movielistAction;
		}
	}

}
