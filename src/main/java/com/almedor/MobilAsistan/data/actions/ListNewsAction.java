/*
 * Shows a list of news items with an optional strip of categories, and can read the items aloud
 * one after another. inflate builds all views on the UI thread. When the read-news setting is on,
 * it starts reading the first visible row through handleClick. handleClick swaps that row's
 * buttons and sends its body text to AnounceTextOverHttp. When that finishes, the callback moves
 * anouncingIndex forward and calls anounce, which scrolls to the next row and clicks its announce
 * button, so the chain repeats. The adapter reads anouncingIndex to choose each row's buttons, and
 * countDownLatch can hold or stop the chain.
 */
package com.almedor.MobilAsistan.data.actions;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.almedor.MobilAsistan.AnounceListener;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.data.SettingsStore;
import com.almedor.MobilAsistan.util.JsonUtils;
import com.almedor.MobilAsistan.util.Logger;
import com.almedor.MobilAsistan.util.Tracking;
import com.galvevan.assistant.VoiceManager;
import com.galvevan.views.HorizontalMenu;
import com.galvevan.views.ItemSelectedListener;
import com.galvevan.views.ViewSelectionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

public class ListNewsAction {
	
	/**
	 * Position of the row being read, or -1 before any reading starts. getView compares it with
	 * each position so recycled rows show the right button.
	 */
	int anouncingIndex;
		
	MainActivity context;
	/**
	 * The count starts at zero, so await() in inflate returns at once and the getCount() == 0
	 * check in handleClick passes. A positive count would block the first reading and stop the
	 * chain from advancing.
	 */
	CountDownLatch countDownLatch = new CountDownLatch(0);
	
	public ListNewsAction(MainActivity context){
		this.context = context;
	}
	
	ViewGroup container; 
	HorizontalMenu categoryMenu;
	ListView listView;

	
	/**
	 * All view work is posted to the UI thread, so callers may run on any thread. A null newsList
	 * shows an error view, and null categories hide the menu.
	 */
	public void inflate(final ViewGroup positionWhereToInflate, //Should be used to let user know we are tried to get news
		final JsonArray newsList, final JsonArray categories){
		
		this.container = positionWhereToInflate;
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				View v = context.inflate(R.layout.news, null);
				
				// Whatever the container showed before is replaced by the news layout.
				container.removeAllViews();
				container.addView(v);
				
				Tracking.onServerResponseTag("list_news");

				if(newsList == null){
					new ErrorAction(context, "Haberleri getirirken bir hata oluştu. Tekrar dener misin?").inflate(container, true);
					if(VoiceManager.isVoiceActive()){
						context.cancelAnounce(false);
						context.hideDataLoading("News error");
					}
					
				} else {
					NewsAdapter adapter = new NewsAdapter(newsList);
					
					listView = (ListView) v.findViewById(R.id.newsListView);
					listView.setAdapter(adapter);
					
					categoryMenu = (HorizontalMenu)v.findViewById(R.id.menu_categories);
					
					if(categories == null){
						categoryMenu.setVisibility(View.GONE);
					} else {
						List<String> texts = new ArrayList<String>();
						// Defaults to the first category. Only the presence of a "selected" key is
						// checked, and later matches overwrite earlier ones: with [a, b(selected),
						// c(selected)] it ends as 2.
						int selectedIndex = 0;
						
						for(int i =0; i< categories.size(); i++){
							
							JsonObject category = categories.get(i).getAsJsonObject();
							String cat = category.get("text").getAsString();
							
							if(category.has("selected")){
								selectedIndex = i;
							}
							
							texts.add(Command.upperFirst(cat));
						}
						
						// The starting highlight is added straight into selectedIndexes instead of
						// through a selection call.
						categoryMenu.selectionEnabled = false;
						categoryMenu.selectedIndexes.add(selectedIndex);
						
						// Selected cells become bold at 19sp and other cells normal at 17sp. Both
						// states set the same 16-pixel side margins on the cell's RelativeLayout
						// params.
						categoryMenu.setOnViewSelectedListener(new ViewSelectionListener() {
							
							@Override
							public void viewSelected(View view) {
								
								TextView tv = (TextView)view.findViewById(R.id.text_value);
								
								if(tv != null){
									tv.setTypeface(null, Typeface.BOLD);
									tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f);
									
									RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
									rp.leftMargin = 16;
									rp.rightMargin = 16;
								}
								
							}

							@Override
							public void viewNotSelected(View view) {
								
								TextView tv = (TextView)view.findViewById(R.id.text_value);
								
								if(tv != null){
									tv.setTypeface(null, Typeface.NORMAL);
									tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
									
									RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
									rp.leftMargin = 16;
									rp.rightMargin = 16;
								}
							}
						});
						

						categoryMenu.setTexts(texts);
						// The same list serves as both labels and tags, so each tag is the
						// capitalised label text.
						categoryMenu.setTags(texts);
						
						final int fSelectedIndex = selectedIndex;
						
						// Posted so the cells are laid out first and getLeft() returns a real
						// offset, which scrolls the preselected cell to the left edge.
						categoryMenu.post(new Runnable() {
							
							@Override
							public void run() {
								
								categoryMenu.scrollTo(categoryMenu.getCell(fSelectedIndex).getLeft(), 0);
								
							}
						});
						
						
						// Picking a category loads nothing here. On a new thread it stops any
						// voice output, refreshes the mic state and shows "<category> haberleri"
						// as loading text.
						categoryMenu.setOnItemSelectedListener(new ItemSelectedListener() {
							
							@Override
							public void itemSelected(HorizontalMenu source, int index, final String text) {
								
								new Thread(new Runnable() {
									
									@Override
									public void run() {
										if(VoiceManager.isVoiceActive()){
											context.cancelAnounce(false);
										}
										
										context.refreshMicState();
										context.showLoadingText(text + " haberleri");								
									}
								}).start();
								
							}
						});
						
					}
					
					// Reset to -1 so that no row shows its stop button on the first bind.
					anouncingIndex = -1;
		
					if(SettingsStore.getInstance().isReadNews()){
						// post waits for the list's first layout, then a Timer adds 500 ms. If no
						// row view exists by then, automatic reading never starts.
						listView.post(new Runnable() {
							
							@Override
							public void run() {
								new Timer().schedule(new TimerTask() {
									
									@Override
									public void run() {
										View v = listView.getChildAt(0);
										if(v == null) return;
										
										final NewsAdapter.ViewHolder vh = (NewsAdapter.ViewHolder)v.getTag();
										
										try {
											// Blocks the timer thread until the latch reaches
											// zero, which is immediate with the initial latch.
											countDownLatch.await();
										} catch (InterruptedException e) {
											Logger.logError(e);
										}
										
										context.runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												// Child 0 is the first visible row, and it is handed
												// over as position 0.
												handleClick(vh, 0);
											}
										});
										
									}
								}, 500);
							}
						});
					}
				}
			}
		});
	}
	
	/**
	 * Runs 500 ms later on a Timer thread and asks the UI thread to scroll so that the row sits at
	 * the top. It then finds the row's view and clicks its announce button on the UI thread, which
	 * leads back into handleClick.
	 */
	final void anounce(final int index){
		new Timer().schedule(new TimerTask() {
			
			@Override
			public void run() {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listView.smoothScrollToPositionFromTop(index, 0, 500);
					}
				});

				// Child views cover only the visible rows, so the adapter position is shifted by
				// the first visible position: index 7 with position 5 first on screen gives child
				// 2.
				int i = index - listView.getFirstVisiblePosition();
				View v = listView.getChildAt(i);
				
				// Polls every 500 ms until the scrolled-to row has a view, or gives up once the list
				// has left the window.
				while(v == null && listView.getWindowToken() != null){
					try {Thread.sleep(500);} catch (InterruptedException e) {}
					
					i = index - listView.getFirstVisiblePosition();
					v = listView.getChildAt(i);
				}
				
				// The list left the window, so the reading chain ends here.
				if(v == null) return;
				final View fv = v;
				
				context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// A failed cast or click is logged and not thrown, and the chain stops at
						// this row.
						try{
							((NewsAdapter.ViewHolder)fv.getTag()).anounceNewsLL.performClick();
						} catch(Exception e){
							Logger.logError(e);
						}
						
					}
				});
			}
		}, 500);
	}
		
	/**
	 * Called on the UI thread, either from the first automatic read or from a row's announce
	 * button.
	 */
	public void handleClick(final NewsAdapter.ViewHolder holder, final int anouncingIndex){
		
		holder.stopAnounceLL.setVisibility(View.VISIBLE);
		holder.anounceNewsLL.setVisibility(View.GONE);
		
		// Stored on the outer instance so the finish callback and getView see the current row.
		ListNewsAction.this.anouncingIndex = anouncingIndex;
		
		Log.i("News train", "handling click " + anouncingIndex);
		
		context.AnounceTextOverHttp(holder.bodyTV.getText().toString(), new AnounceListener(){
			
			@Override
			public void finish() {
				
				context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						holder.stopAnounceLL.setVisibility(View.GONE);
						holder.anounceNewsLL.setVisibility(View.VISIBLE);
						
						// A manual tap sets newsReadingCancelled before cancelling the running
						// reading; that reading's finish sees the flag, clears it and does not
						// advance, so only the newly tapped item continues the chain.
						if(MainActivity.newsReadingCancelled){
							MainActivity.newsReadingCancelled = false;
							
						} else if(SettingsStore.getInstance().isReadNews()){
							
							
							// Moves on only when enquireCommands() is false and the latch is zero.
							// With 5 items, finishing index 4 gives 5, which is not below
							// getCount(), so reading stops.
							if(!context.enquireCommands() && countDownLatch.getCount() == 0){
								ListNewsAction.this.anouncingIndex = ListNewsAction.this.anouncingIndex + 1;
								
								if(ListNewsAction.this.anouncingIndex < listView.getCount()){
									anounce(ListNewsAction.this.anouncingIndex);
								}
							}
						}
					}
				});
		}});
	}
	
	/**
	 * Built only in inflate's non-null branch, so newsList is never null here.
	 */
	class NewsAdapter extends BaseAdapter {

		class ViewHolder {
			
			LinearLayout anounceNewsLL, gotoNewsLL, stopAnounceLL;
			TextView titleTV, bodyTV;
			
			String detailUrl, imageUrl;
		}

		private JsonArray newsList;
		

		public NewsAdapter(JsonArray list){
			newsList = list;
		}

		@Override
		public int getCount() {
			return newsList.size();
		}

		@Override
		public JsonObject getItem(int position) {
			return JsonUtils.getJsonObjectAt(newsList, position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final ViewHolder holder;

			// New rows are inflated and keep their holder as the view tag, and recycled rows reuse
			// that tag. Listeners are set again on every bind so they capture the current position
			// and holder.
			if (convertView == null){
				convertView = inflater.inflate(R.layout.news_item, null);

				holder = new ViewHolder();
					
				if (convertView != null) {

					holder.titleTV = (TextView) convertView.findViewById(R.id.newsTitle);
					holder.bodyTV = (TextView) convertView.findViewById(R.id.newsBody);
					
					holder.anounceNewsLL = (LinearLayout) convertView.findViewById(R.id.anounceNewsLL);
					holder.stopAnounceLL = (LinearLayout) convertView.findViewById(R.id.stopAnounceLL);					
					holder.gotoNewsLL = (LinearLayout) convertView.findViewById(R.id.gotoNewsLL);
	
					convertView.setTag(holder);
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			JsonObject obj = this.getItem(position);
			
			holder.titleTV.setText(JsonUtils.getJsonString(obj, "title"));
			
			String body = JsonUtils.getJsonString(obj, "text");
			holder.bodyTV.setText(body);
			
			holder.detailUrl = JsonUtils.getJsonString(obj, "url");
			holder.imageUrl = JsonUtils.getJsonString(obj, "image");
			
			// Opening the detail page first stops any reading and puts this row back in its idle
			// state.
			holder.gotoNewsLL.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View v) {
					Tracking.onServerResponseTag("news_detai");
					
					context.cancelAnounce();
					
					holder.stopAnounceLL.setVisibility(View.GONE);
					holder.anounceNewsLL.setVisibility(View.VISIBLE);
					
					new UrlOpen(context, holder.detailUrl).run();

				}
			});
			
			// Visibility is derived from anouncingIndex on every bind, so a recycled view does not
			// keep another row's button state.
			holder.stopAnounceLL.setVisibility(anouncingIndex == position ? View.VISIBLE : View.GONE);
			holder.anounceNewsLL.setVisibility(anouncingIndex != position ? View.VISIBLE : View.GONE);
			
			holder.stopAnounceLL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The buttons are reset here, and the finish callback resets them again when
					// the cancelled reading ends.
					holder.stopAnounceLL.setVisibility(View.GONE);
					holder.anounceNewsLL.setVisibility(View.VISIBLE);

					if(VoiceManager.isVoiceActive()){
						context.cancelAnounce();						
					}
					
				}
			});
			
			holder.anounceNewsLL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Tracking.onServerResponseTag("news_read");
					
					if(VoiceManager.isVoiceActive()){
						// The flag is raised before cancelling so the reading being cut off does
						// not advance the chain (see finish in handleClick).
						MainActivity.newsReadingCancelled = true;
						context.cancelAnounce(true);						
					}
					
					// The worker thread only posts back to the UI thread, so handleClick runs
					// after this click handler has returned.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							context.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									
									handleClick(holder, position);
									
								}
							});
						}
					}).start();
					
				}
			});
			
			return convertView;
		}
	}
}
