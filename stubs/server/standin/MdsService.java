/*
 * Stand-in for the food-order service (/service/mds/<call>, form posts, JSON replies shaped like the SOAP
 * envelopes the app reads). Customers, their accounts (delivery addresses), the towns with their sub-cities,
 * quarters and street addresses, the catalogue and the opening hours come from mds.tsv at each start and are
 * then kept in memory: customers and accounts are created, changed and deleted, orders are kept with their
 * delivery time. An order outside the opening hours gets the fault answer. The clock is the machine's, or the
 * system property standin.mds.time (HH:mm) where set.
 * It also fills the food-order node of the assistant API (orderForm): the customer's addresses as the
 * mdsaddress choice, the catalogue ids of the choices, and what the user said (or the first) as selected.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MdsService {

	private static MdsService current;

	private final Map<String, String[]> towns = new LinkedHashMap<>();
	private final Map<String, String[]> addresses = new LinkedHashMap<>();
	private final Map<String, String[]> customers = new LinkedHashMap<>();
	/** account id: id, customer id, name, group, address id, building name, building no, door no, landmark, company */
	private final Map<String, String[]> accounts = new LinkedHashMap<>();
	private final List<String[]> catalogue = new ArrayList<>();
	private final List<Map<String, String>> orders = new ArrayList<>();
	private String opens = "00:00", closes = "24:00";
	private int nextId = 10000;

	static void register(HttpServer server) {
		MdsService service = new MdsService();
		server.createContext("/service/mds/", service::handle);
		current = service;
	}

	/** The orders the running service took, each as the form fields it got plus OrderId and ServiceTime. */
	public static synchronized List<Map<String, String>> orders() {
		return current == null ? Collections.<Map<String, String>>emptyList() : new ArrayList<>(current.orders);
	}

	private MdsService() {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(MdsService.class.getResourceAsStream("mds.tsv"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null; ) {
				if (line.isBlank() || line.startsWith("#")) continue;
				String[] f = line.split("\t");
				String[] rest = java.util.Arrays.copyOfRange(f, 1, f.length);
				switch (f[0]) {
					case "hours": opens = f[1]; closes = f[2]; break;
					case "town": towns.put(f[1], rest); break;
					case "address": addresses.put(f[1], rest); break;
					case "customer": customers.put(f[1], rest); break;
					case "account": accounts.put(f[1], rest); break;
					default: catalogue.add(f);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String call = exchange.getRequestURI().getPath().substring("/service/mds/".length());
		Map<String, String> form = StandInServer.form(exchange);
		Object reply;
		try {
			synchronized (MdsService.class) {
				reply = answer(call, form);
			}
		} catch (JSONException | RuntimeException e) {
			reply = null;
		}
		if (reply == null) {
			StandInServer.send(exchange, 400, "text/plain", ("bad request: " + call + " " + form).getBytes(StandardCharsets.UTF_8));
		} else {
			StandInServer.sendJson(exchange, reply);
		}
	}

	/** The reply of one call, or null for a request the service refuses (unknown call, id or field). */
	private Object answer(String call, Map<String, String> form) throws JSONException {
		switch (call) {
			case "getCustomerByPhone": {
				String[] customer = customerByPhone(form.get("telephoneId"));
				return customerEnvelope(customer == null ? null : customerJson(customer, true));
			}
			case "createCustomer": {
				String phone = form.get("telephoneId");
				if (phone == null || phone.replaceAll("\\D", "").length() < 10) return null;
				String[] customer = customerByPhone(phone);
				if (customer == null) {
					customer = new String[]{String.valueOf(nextId++), phone, form.getOrDefault("fullName", phone)};
					customers.put(customer[0], customer);
				}
				return envelope("CreateCustomerResponse", new JSONObject().put("CreateCustomerResult", new JSONObject().put("Customer", customerJson(customer, false))));
			}
			case "deleteAccount":
				if (accounts.remove(form.get("accountId")) == null) return null;
				return envelope("DeleteAccountResponse", new JSONObject().put("DeleteAccountResult", true));
			case "createAccount":
			case "updateAccount": {
				String[] customer = customers.get(form.get("customerId"));
				String[] address = addresses.get(form.get("addressId"));
				String id = call.equals("createAccount") ? String.valueOf(nextId++) : form.get("accountId");
				String[] old = accounts.get(id);
				if (customer == null || address == null || (call.equals("updateAccount") && (old == null || !old[1].equals(customer[0]))))
					return null;
				String group = form.getOrDefault("accountGroup", "H");
				if (!group.equals("H") && !group.equals("O")) return null;
				int buildingNo = Integer.parseInt(form.get("doorNo").trim()), doorNo = Integer.parseInt(form.get("appNo").trim());
				accounts.put(id, new String[]{id, customer[0], form.get("addressName"), group, form.get("addressId"), form.get("addressText"),
						String.valueOf(buildingNo), String.valueOf(doorNo), form.getOrDefault("landmark", ""), form.getOrDefault("companyName", "")});
				String name = call.equals("createAccount") ? "CreateAccount" : "UpdateAccount";
				return envelope(name + "Response", new JSONObject().put(name + "Result", Integer.parseInt(id)));
			}
			case "getMcDonaldsTowns": {
				JSONArray list = new JSONArray();
				for (String[] town : towns.values()) list.put(new JSONObject().put("Id", Integer.parseInt(town[0])).put("TownName", town[1]));
				return envelope("GetTownListResponse", new JSONObject().put("GetTownListResult", new JSONObject().put("Town", list)));
			}
			case "getMcDonaldsTownNeighborhood":
			case "getMcDonaldsTownNeighborhoodAdress": {
				if (!towns.containsKey(form.get("townId"))) return null;
				boolean quarters = call.endsWith("Adress");
				List<String> names = new ArrayList<>();
				for (String[] a : addresses.values()) {
					if (!a[1].equals(form.get("townId")) || (quarters && !a[2].equals(form.get("neighborhoodName")))) continue;
					String name = quarters ? a[3] : a[2];
					if (!names.contains(name)) names.add(name);
				}
				String kind = quarters ? "GetQuarterList" : "GetSubcitiesList";
				return envelope(kind + "Response", new JSONObject().put(kind + "Result", new JSONObject().put("string", new JSONArray(names))));
			}
			case "getMcDonaldsTownNeighborhoodFullAdress": {
				if (!towns.containsKey(form.get("townId"))) return null;
				JSONArray list = new JSONArray();
				for (String[] a : addresses.values()) {
					if (a[1].equals(form.get("townId")) && a[2].equals(form.get("neighborhoodName")) && a[3].equals(form.get("district")))
						list.put(new JSONObject().put("Id", Integer.parseInt(a[0])).put("StrAddress", a[4]));
				}
				return envelope("GetAddresListResponse", new JSONObject().put("GetAddresListResult", new JSONObject().put("Address", list)));
			}
			case "getPostOrder":
				return order(form);
			default:
				return null;
		}
	}

	private Object order(Map<String, String> form) throws JSONException {
		String[] account = accounts.get(form.get("accountId"));
		if (!customers.containsKey(form.get("customerId")) || account == null || !account[1].equals(form.get("customerId"))
				|| name("payment", form.get("paymentType")) == null || (form.containsKey("drinkId") && name("drink", form.get("drinkId")) == null)
				|| name("product", form.get("productId")) == null || !"0".equals(form.get("optionId"))) return null;
		String sauces = form.getOrDefault("sauceId", "");
		if (!sauces.isEmpty()) for (String sauce : sauces.split(",")) if (name("sauce", sauce) == null) return null;
		String now = System.getProperty("standin.mds.time", LocalTime.now().toString().substring(0, 5));
		if (now.compareTo(opens) < 0 || now.compareTo(closes) >= 0) {
			return new JSONObject().put("soap:Envelope", new JSONObject().put("soap:Body", new JSONObject().put("soap:Fault",
					new JSONObject().put("faultcode", "soap:Server").put("faultstring", "Restoran " + opens + "-" + closes + " arası açıktır."))));
		}
		int serviceTime = Integer.parseInt(towns.get(addresses.get(account[4])[1])[2]);
		int orderId = nextId++;
		Map<String, String> kept = new LinkedHashMap<>(form);
		kept.put("OrderId", String.valueOf(orderId));
		kept.put("ServiceTime", String.valueOf(serviceTime));
		orders.add(kept);
		return envelope("PostOrderResponse", new JSONObject().put("PostOrderResult",
				new JSONObject().put("OrderId", orderId).put("ServiceTime", serviceTime)));
	}

	private String[] customerByPhone(String phone) {
		if (phone == null) return null;
		String digits = phone.replaceAll("\\D", "");
		if (digits.length() < 10) return null;
		for (String[] customer : customers.values()) {
			String known = customer[1].replaceAll("\\D", "");
			if (known.endsWith(digits.substring(digits.length() - 10))) return customer;
		}
		return null;
	}

	/** A customer with its accounts: one Account is an object, several an array, as the SOAP answer gives them. */
	private JSONObject customerJson(String[] customer, boolean withAccounts) throws JSONException {
		JSONObject json = new JSONObject().put("Id", Integer.parseInt(customer[0])).put("FullName", customer[2]);
		if (!withAccounts) return json;
		JSONArray list = new JSONArray();
		for (String[] account : accounts.values()) if (account[1].equals(customer[0])) list.put(accountJson(account));
		JSONObject holder = new JSONObject();
		if (list.length() == 1) holder.put("Account", list.get(0));
		else if (list.length() > 1) holder.put("Account", list);
		return json.put("Accounts", holder);
	}

	private JSONObject accountJson(String[] a) throws JSONException {
		String[] address = addresses.get(a[4]);
		String[] town = towns.get(address[1]);
		String unified = address[4] + " " + a[5] + " No:" + a[6] + " D:" + a[7] + ", " + address[3] + ", " + address[2] + "/" + town[1];
		return new JSONObject().put("AccountId", Integer.parseInt(a[0])).put("AccountType", a[2]).put("AccountGroup", a[3])
				.put("UnifiedAddress", unified).put("TownName", town[1]).put("SubCity", address[2]).put("Quarter", address[3])
				.put("StrAddress", address[4]).put("AddressId", Integer.parseInt(address[0])).put("AddressText", a[5])
				.put("DoorNo", Integer.parseInt(a[6])).put("ApptNo", Integer.parseInt(a[7]))
				.put("Landmark", a[8].equals("-") ? "" : a[8]).put("CompanyName", a[9].equals("-") ? "" : a[9]);
	}

	private static JSONObject customerEnvelope(JSONObject customer) throws JSONException {
		JSONObject result = new JSONObject();
		if (customer != null) result.put("Customer", customer);
		return envelope("GetCustomerByPhoneResponse", new JSONObject().put("GetCustomerByPhoneResult", result));
	}

	private static JSONObject envelope(String response, JSONObject content) throws JSONException {
		return new JSONObject().put("soap:Envelope", new JSONObject().put("soap:Body", new JSONObject().put(response, content)));
	}

	/** The catalogue name of an id of one kind, or null. */
	private String name(String kind, String id) {
		for (String[] item : catalogue) if (item[0].equals(kind) && item[1].equals(id)) return item[2];
		return null;
	}

	/**
	 * Completes the food-order node the assistant API built (openMdsOrderView with its choices in params): the
	 * customer's accounts of that phone become the mdsaddress choice, each choice gets its catalogue id, and in
	 * each single choice the value the user named (else the first) is selected, in a multiple one those named.
	 */
	static void orderForm(JSONObject details, String msisdn, String text) throws JSONException {
		MdsService service = current;
		if (service == null || details == null || !"openMdsOrderView".equals(details.optString("category"))) return;
		JSONObject params = details.optJSONObject("params");
		if (params == null || params.length() == 0) return;
		String said = text.toLowerCase(AssistantApi.TR);
		synchronized (MdsService.class) {
			String[] customer = service.customerByPhone(msisdn);
			if (customer != null) {
				JSONArray values = new JSONArray();
				for (String[] account : service.accounts.values()) {
					if (account[1].equals(customer[0])) values.put(new JSONObject().put("text", account[2]).put("account_id", Integer.parseInt(account[0])));
				}
				if (values.length() > 0) params.put("mdsaddress", new JSONObject().put("label", "Adres").put("order", 0).put("values", values));
			}
			for (java.util.Iterator<String> keys = params.keys(); keys.hasNext(); ) {
				String key = keys.next();
				JSONObject param = params.getJSONObject(key);
				JSONArray values = param.getJSONArray("values");
				boolean any = false;
				for (int i = 0; i < values.length(); i++) {
					JSONObject value = values.getJSONObject(i);
					for (String[] item : service.catalogue) {
						if (item[0].equals(key) && item[2].equals(value.getString("text"))) value.put("id", item[1]);
					}
					if (said.contains(value.getString("text").toLowerCase(AssistantApi.TR)) && (!any || param.optInt("maxlimit", 1) > 1)) {
						value.put("selected", true);
						any = true;
					}
				}
				if (!any && param.optInt("maxlimit", 1) == 1 && values.length() > 0) values.getJSONObject(0).put("selected", true);
			}
		}
	}
}
