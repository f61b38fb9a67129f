/*
 * Builds an order screen from a JSON description of order options, with one horizontal selection
 * menu per option. Confirming the screen, by a tap or by a voice command, runs two requests in a
 * chain: a customer lookup by phone number, then an order post built from the selected tags.
 * Cancelling shows a notice instead. The select_views and save_order fields carry state from
 * inflate and the customer lookup through to the post response, and that response stores
 * save_order in the settings. Each outcome ends by showing a plain text that, when finished,
 * starts a random recommendation.
 */
package com.almedor.MobilAsistan.data.actions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.matriksdata.view.controls.ActionCompleteListener;
import com.almedor.MobilAsistan.AnounceListener;
import com.almedor.MobilAsistan.ButtonState;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.util.JsonUtils;
import com.almedor.MobilAsistan.util.Logger;
import com.almedor.MobilAsistan.util.PhoneUtil;
import com.almedor.MobilAsistan.util.Tracking;
import com.almedor.MobilAsistan.data.SettingsStore;
import com.almedor.MobilAsistan.foodorder.RequestManager;
import com.almedor.MobilAsistan.foodorder.ResponseListener;
import com.galvevan.assistant.VoiceJsonUtils;
import com.galvevan.assistant.VoiceManager;
import com.galvevan.views.HorizontalMenu;
import com.galvevan.views.ViewSelectionListener;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MdsOrder {

	MainActivity   context;
	ViewGroup      container;
	/**
	 * Built in the customer-lookup branch just before getPostOrder is sent, then written to the
	 * settings only when the post response carries an OrderId.
	 */
	JSONObject     save_order;
	/**
	 * Created anew on every OK tap; its own listener reuses it to send getPostOrder once
	 * getCustomerByPhone succeeds.
	 */
	RequestManager manager;

	public MdsOrder(final MainActivity context) {
		this.context = context;
	}

	/**
	 * Maps each option key from paramsString to its menu. It is rebuilt on every inflate and
	 * iterated at customer lookup to read the chosen tags.
	 */
	Map<String, HorizontalMenu> select_views;

	/**
	 * paramsString must be a JSON object whose values each hold "label", "values" and "order", and
	 * optionally "maxlimit". Parsing happens on the calling thread, while all view work is posted
	 * to the UI thread; a parse failure shows an error text in the container.
	 */
	public void inflate(ViewGroup _container, String paramsString, final String imageLink, final String name, final String price) {
		this.container = _container;
		JSONObject prms;
		try {
			prms = new JSONObject(paramsString);
			// The iterator is taken before the runnable and consumed once inside it, so each
			// inflate call builds each option line exactly once.
			final Iterator<String> keys = prms.keys();
			final JSONObject params = prms;

			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Clears whatever the previous action left in the shared container before the
					// order view goes in.
					container.removeAllViews();
					final View view = context.inflate(R.layout.order, null);
					LinearLayout layoutOrderSelects = (LinearLayout) view.findViewById(R.id.layoutOrderSelects);
					TextView menuTitle = (TextView) view.findViewById(R.id.text_menu_title);
					ImageView imageMenuPicture = (ImageView) view.findViewById(R.id.imageMenuPicture);
					menuTitle.setText(name + " - " + price + " TL");
					ImageLoader.getInstance().displayImage(imageLink, imageMenuPicture);
					try {
						select_views = new HashMap<String, HorizontalMenu>();
						// Keyed by each option's "order" value, so the lines are added in
						// ascending order. Two options with the same order value keep only the
						// later view on screen, but both menus stay in select_views.
						Map<Integer, View> views_order = new TreeMap<Integer, View>();

						while (keys.hasNext()) {
							String key = keys.next();
							final JSONObject param = params.getJSONObject(key);
							final View v = context.inflate(R.layout.order_select_line, null);
							String labelStr = param.getString("label");
							TextView labelTxtVw = ((TextView) v.findViewById(R.id.order_select_label));
							labelTxtVw.setText(labelStr);
							final HorizontalMenu horizontalMenu = (HorizontalMenu) v.findViewById(R.id.order_values_menu);
							List<String> texts = new ArrayList<String>();
							List<String> tags = new ArrayList<String>();
							List<Integer> toSelect = new ArrayList<Integer>();

							JSONArray values = param.getJSONArray("values");

							for (int i = 0; i < values.length(); i++) {

								final JSONObject currentValue = values.getJSONObject(i);
								// The tag sent to the server is "id" if present, else "account_id"
								// as a string, else the display text; e.g.
								// {"account_id":42,"text":"Home"} gives the tag "42".
								if (currentValue.has("id")) {
									tags.add(currentValue.getString("id"));
								} else if (currentValue.has("account_id")) {
									tags.add(String.valueOf(currentValue.getInt("account_id")));
								} else {
									tags.add(currentValue.getString("text"));
								}

								texts.add(currentValue.getString("text"));
								// Only the presence of the "selected" key matters, not its value;
								// each such index starts out selected.
								if (currentValue.has("selected")) {
									toSelect.add(i);
								}
							}
							horizontalMenu.selectedIndexes.addAll(toSelect);
							// Without "maxlimit" a menu allows a single choice.
							if (param.has("maxlimit")) {
								horizontalMenu.maxSelection = param.getInt("maxlimit");
							} else {
								horizontalMenu.maxSelection = 1;
							}

							horizontalMenu.setOnViewSelectedListener(new ViewSelectionListener() {

								@Override
								public void viewSelected(View vv) {
									TextView txt = ((TextView) vv.findViewById(R.id.text_value));
									if (txt != null) {
										if (!txt.getText().toString().contains(" ✓")) {
											txt.append(" ✓");
										}
										txt.setTextColor(ContextCompat.getColor(context, R.color.mc_yellow));
										txt.setBackgroundResource(R.drawable.rounded_selected);
										txt.setPadding(16, 8, 16, 8);
									}
								}

								@Override
								public void viewNotSelected(View vv) {
									TextView txt = ((TextView) vv.findViewById(R.id.text_value));
									if (txt != null) {
										txt.setText(txt.getText().toString().replace(" ✓", ""));
										txt.setTextColor(ContextCompat.getColor(context, android.R.color.white));
										txt.setBackgroundResource(R.drawable.rounded_not_selected);
										txt.setPadding(16, 8, 16, 8);
									}
								}
							});
							horizontalMenu.setTexts(texts);
							horizontalMenu.setTags(tags);

							// scroll to the first preselected value once the menu is laid out
							final int scrollIndex = toSelect.isEmpty() ? 0 : toSelect.get(0);
							// Posting defers the scroll until after layout, when the cell's left
							// edge is known.
							horizontalMenu.post(new Runnable() {
								public void run() {
									horizontalMenu.scrollTo(horizontalMenu.getCell(scrollIndex).getLeft(), 0);
								}
							});
							select_views.put(key, horizontalMenu);
							// A missing "order" throws JSONException here, which falls to the
							// catch that replaces the screen with an error text.
							views_order.put(param.getInt("order"), v);
						}
						for (Entry<Integer, View> item : views_order.entrySet()) {
							layoutOrderSelects.addView(item.getValue());
						}

						// The OK handler first ends any voice interaction, then sends the customer
						// lookup; the order post is sent only from that lookup's response.
						view.findViewById(R.id.orderEditOkLL).setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View _view) {
								if (VoiceManager.isVoiceActive()) {
									context.cancelAnounce(false);
								}
								// Clearing the pending listener stops later voice commands from
								// re-triggering this screen's buttons.
								context.pendingCommandListener = null;
								context.speechEnded = true;
								final ButtonState buttonState = context.getButtonState();
								// The mic state is refreshed only when the button is in one of the
								// recording-related states.
								if (buttonState == ButtonState.WAITING_FOR_RECORD || buttonState == ButtonState.SPEECH_START_INITIALIZED || buttonState == ButtonState.RECORD) {
									context.refreshMicState();
								}
								context.setMyButtonState(ButtonState.NONE);
								context.hideDataLoading("MdsOrderAction");
								Tracking.onServerResponseTag("order_sent");

								// One listener serves both requests: getCustomerByPhone leads to
								// getPostOrder, and getPostOrder ends the flow.
								manager = new RequestManager(new ResponseListener() {

									@Override
									public void onSuccess(String action, String response) {
										if ("getPostOrder".contentEquals(action)) {
											// The presence of OrderId decides success; ServiceTime
											// and OrderId are then read as ints for the message.
											if (JsonUtils.getJsonElement(response, "soap:Envelope", "soap:Body", "PostOrderResponse", "PostOrderResult", "OrderId") != null) {
												final int serviceTime = JsonUtils.getJsonElement(response, "soap:Envelope", "soap:Body", "PostOrderResponse", "PostOrderResult",
														"ServiceTime").getAsInt();
												final int orderId = JsonUtils.getJsonElement(response, "soap:Envelope", "soap:Body", "PostOrderResponse", "PostOrderResult", "OrderId")
														.getAsInt();

												// The order snapshot built during the lookup is kept
												// as the last order.
												SettingsStore.getInstance().saveSetting("mobil_asistan_setting_oldorder", save_order.toString());

												context.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														context.hideDataLoading("MdsOrderSuccess");
														new ShowPlainText(context, "Siparişiniz alınmıştır, " + serviceTime + " dakika içinde elinize ulaşacaktır.\nSipariş numarası:"
																+ orderId).inflate(container, true, new ActionCompleteListener() {

															@Override
															public void onActionFinish(EventObject event) {
																context.runRandomRecommendationAction("");

															}
														});
														context.AnounceTextOverHttp("Siparişiniz alınmıştır, " + serviceTime + " dakika içinde elinize ulaşacaktır.", new AnounceListener() {

															@Override
															public void finish() {
																// showFoodPoll writes the setting to "false" before
																// the dialog opens, so after one successful order
																// the poll does not show again.
																if (SettingsStore.getInstance().isShowFoodPoll()) {
																	showFoodPoll();
																}
															}
														});
													}
												});
											} else if (JsonUtils.hasJsonElement(response, "soap:Envelope", "soap:Body", "soap:Fault")) {
												// A SOAP fault is reported to the user as ordering
												// outside restaurant hours.
												context.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														context.hideDataLoading("MdsOrderError");
														new ShowPlainText(context, "Restoran çalışma saatleri dışında sipariş veremiyorum. Daha sonra tekrar deneyin.").inflate(container, true,
																new ActionCompleteListener() {

																	@Override
																	public void onActionFinish(EventObject event) {
																		context.runRandomRecommendationAction("");
																	}
																});
													}
												});
											} else {
												// A response with neither an OrderId nor a fault is
												// treated like a request failure.
												onError();
											}
										} else if ("getCustomerByPhone".contentEquals(action)) {
											// the customer comes either as a single object or as an array
											JsonObject cust = JsonUtils.getJsonObject(response, "soap:Envelope", "soap:Body", "GetCustomerByPhoneResponse", "GetCustomerByPhoneResult", "Customer");
											if (cust == null) {
												JsonArray jsonArray = JsonUtils.getJsonArray(response, "soap:Envelope", "soap:Body", "GetCustomerByPhoneResponse", "GetCustomerByPhoneResult", "Customer");
												if (jsonArray != null) {
													// When several customers come back, only the first
													// is used.
													JsonElement jsonElement = jsonArray.get(0);
													if (jsonElement != null) {
														cust = jsonElement.getAsJsonObject();
													}
												}
											}
											if (cust != null) {
												Map<String, String> orderParameters = new HashMap<String, String>();
												// The customer Id is read as an int and sent as a
												// string.
												String id = String.valueOf(cust.get("Id").getAsInt());
												orderParameters.put("customerId", id);

												// Only the keys mdsaddress, payment, sauce and drink
												// become request parameters; every key, known or
												// not, is still written into the saved snapshot.
												Iterator<String> iterator = select_views.keySet().iterator();
												List<String> selectedTag;
												JSONObject saved = new JSONObject();
												while (iterator.hasNext()) {
													String viewKey = iterator.next();
													HorizontalMenu view = select_views.get(viewKey);
													selectedTag = view.getSelectedTag();

													if (viewKey.contentEquals("mdsaddress")) {
														orderParameters.put("accountId", selectedTag.get(0));
													} else if (viewKey.contentEquals("payment")) {
														orderParameters.put("paymentType", selectedTag.get(0));
													} else if (viewKey.contentEquals("sauce")) {
														// Sauce allows several choices, so its tags are
														// joined with commas; tags ["3","7"] give "3,7".
														String sauceIds = "";
														for (int i = 0; i < selectedTag.size(); i++) {
															sauceIds += selectedTag.get(i);
															if (i != selectedTag.size() - 1) {
																sauceIds += ",";
															}
														}
														orderParameters.put("sauceId", sauceIds);
													} else if (viewKey.contentEquals("drink")) {
														orderParameters.put("drinkId", selectedTag.get(0));
													}
													try {
														// The original option object and the chosen tags go
														// through VoiceJsonUtils.markSelected, and the
														// result is stored under the same key; a failure
														// only logs and leaves that key out.
														saved.put(viewKey, VoiceJsonUtils.markSelected(params.getJSONObject(viewKey), selectedTag));
													} catch (JSONException e) {
														Logger.logMessage("SaveParams exception : " + e.getMessage());
													}
												}
												try {
													save_order = new JSONObject();
													save_order.put("name", name);
													save_order.put("price", price);
													save_order.put("image_link", imageLink);
													save_order.put("params", saved);
												} catch (JSONException e) {
													Logger.logMessage("SaveParams exception : " + e.getMessage());
												}

												// These two values are the same for every order
												// posted from this screen.
												orderParameters.put("optionId", "0");
												orderParameters.put("productId", "135");

												// The second request goes through the same manager,
												// so its response returns to this listener under the
												// getPostOrder action.
												manager.sendRequest("getPostOrder", orderParameters);
											} else {
												// fail
												onError();
											}
										}

									}

									@Override
									public void onError() {
										// Besides request failures, onSuccess calls this for an
										// unexpected post response or a missing customer. It hides
										// the loading indicator and shows a generic error.
										context.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												context.hideDataLoading("MdsOrderError");
												new ShowPlainText(context, "Bir hata oluştu, lütfen daha sonra tekrar deneyin.").inflate(container, true, new ActionCompleteListener() {

													@Override
													public void onActionFinish(EventObject event) {
														context.runRandomRecommendationAction("");
													}
												});
											}
										});
									}
								});
								Map<String, String> customerParams = new HashMap<String, String>();
								String msisdn = PhoneUtil.getMsisdn();
								// no number known yet: ask for the login instead
								if (msisdn == null) {
									// The order flow stops here, and no request is sent.
									context.showForceLogin();
									return;
								}
								// a 10-digit number gets the leading 0
								if (msisdn.length() == 10) {
									msisdn = "0" + msisdn;
								}
								customerParams.put("telephoneId", msisdn);
								// The indicator stays up through both requests; the post's
								// success, fault and error paths each hide it.
								context.showDataLoading();
								manager.sendRequest("getCustomerByPhone", customerParams);

							}
						});
						// Cancel runs the same voice and button reset as OK, then shows only a
						// cancellation notice; no request is made.
						view.findViewById(R.id.orderEditCancelLL).setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View cancelview) {
								if (VoiceManager.isVoiceActive()) {
									context.cancelAnounce(false);
								}
								context.pendingCommandListener = null;
								context.speechEnded = true;
								final ButtonState buttonState = context.getButtonState();
								if (buttonState == ButtonState.WAITING_FOR_RECORD || buttonState == ButtonState.SPEECH_START_INITIALIZED || buttonState == ButtonState.RECORD) {
									context.refreshMicState();
								}
								context.setMyButtonState(ButtonState.NONE);
								context.hideDataLoading("MdsOrderAction");
								Tracking.onServerResponseTag("order_cancel");
								new ShowPlainText(context, "İşleminiz iptal edilmiştir.").inflate(container, true, new ActionCompleteListener() {

									@Override
									public void onActionFinish(EventObject event) {
										context.runRandomRecommendationAction("");
									}
								});
							}
						});
						// Voice commands are matched by substring in this order, so a command
						// holding both "sipariş ver" and "iptal" confirms the order. Anything else
						// re-prompts and hides the loading indicator once the prompt finishes.
						context.pendingCommandListener = new ListAlarms.SimpleCommandListener() {

							@Override
							public void command(String command) {
								Logger.logTagged("CommandListenerResponse", command);
								if (command.contains("sipariş ver")) {
									// performClick runs the same handler as a tap, so voice and
									// touch share one path.
									view.findViewById(R.id.orderEditOkLL).performClick();
								} else if (command.contains("iptal")) {
									view.findViewById(R.id.orderEditCancelLL).performClick();
								} else {
									context.AnounceTextOverHttp("Anlayamadım. Tekrar eder misiniz?", new AnounceListener() {

										@Override
										public void finish() {
											context.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													context.hideDataLoading("");
												}
											});
										}
									});
								}
							}
						};
						// The view is attached only after every listener is wired.
						container.addView(view);
					} catch (JSONException e) {
						// A JSON error while building the lines shows an error text in the
						// container, which was already emptied.
						new ShowPlainText(context, "Bir hata oluştu. Lütfen daha sonra tekrar deneyin.").inflate(container, true);
					}

				}
			});
		} catch (JSONException e1) {

			// A paramsString that is not a JSON object still reaches the container on the UI
			// thread.
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					new ShowPlainText(context, "Bir hata oluştu. Lütfen daha sonra tekrar deneyin.").inflate(container, true);
				}
			});
		}

	}

	/**
	 * Clears the poll setting, then opens a single-choice dialog with no preselected item;
	 * choosing an item reports it to tracking and shows a thank-you alert.
	 */
	final void showFoodPoll() {
		SettingsStore.getInstance().saveSetting("mobil_asistan_setting_showfoodpoll", "false");
		new MaterialDialog.Builder(context).content("Bu aralar herkesin favorisi Big Mac, bir sonraki dönemin favorisini sen belirle.").items("Quarter Pounder with Cheese", "McChicken", "Mega Mac")
				.itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {

					@Override
					public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
						Tracking.onAction("mc_menu", text.toString());
						new AlertDialog.Builder(context).setMessage("Ankete katıldığınız için teşekkür ederiz.").setPositiveButton("Tamam", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).show();
						// Returning true accepts the chosen item.
						return true;
					}
				}).positiveText(R.string.str_choose).show();
	}

}
