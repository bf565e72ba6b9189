/*
 * Stand-in for the seller API (a test/demo stub, not the real service).
 * The endpoints: each one reads the request parameters, works on the in-memory SellerData and
 * answers a map that SellerApiServer writes as JSON:
 * {"responseCode":1|0|-1,"responseMsgList":[...], ...fields named like the app's entity beans}.
 * 1 = success, 0 = refusal (reasons in responseMsgList), -1 = unknown usrCode/token pair.
 */
package sellerstub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import sellerstub.SellerApiServer.Upload;
import sellerstub.SellerData.Booked;
import sellerstub.SellerData.Category;
import sellerstub.SellerData.Delivery;
import sellerstub.SellerData.Followed;
import sellerstub.SellerData.Offer;
import sellerstub.SellerData.Order;
import sellerstub.SellerData.OrderItem;
import sellerstub.SellerData.Product;
import sellerstub.SellerData.Property;
import sellerstub.SellerData.Seller;
import sellerstub.SellerData.Sku;
import sellerstub.SellerData.Warehouse;

public class SellerApi {

	private final SellerData data;
	private final Map<String, Warehouse> warehouses = new HashMap<String, Warehouse>();
	private final Map<String, Sku> skus = new HashMap<String, Sku>();
	private final Map<String, Product> productOfSku = new HashMap<String, Product>();
	private int orderSeq = 0;

	public SellerApi(SellerData data) {
		this.data = data;
		for (Warehouse w : data.warehouses) {
			warehouses.put(w.code, w);
		}
		for (Product p : data.products) {
			for (Sku s : p.skus) {
				skus.put(s.sku, s);
				productOfSku.put(s.sku, p);
			}
		}
		for (Order o : data.orders) {
			o.totalFee = itemsTotal(o.items).add(o.deliveryFee);
			o.payFee = o.payTime == null ? null : o.totalFee;
		}
	}

	// ---------------------------------------------------------------- endpoints

	/** POST login: username, password -> usrCode and a new token */
	public Map<String, Object> login(Map<String, String> p) {
		for (Seller s : data.sellers) {
			if (s.username.equals(p.get("username")) && s.password.equals(p.get("password"))) {
				s.token = UUID.randomUUID().toString().replace("-", "");
				return reply(1, null, "usrCode", s.usrCode, "token", s.token);
			}
		}
		return refuse(blank(p.get("username")) || blank(p.get("password")) ? "请输入用户名和密码" : "用户名或密码错误");
	}

	/** the seller of the request's usrCode + token pair, or null */
	public Seller seller(Map<String, String> p) {
		Integer usrCode = intParam(p, "usrCode");
		for (Seller s : data.sellers) {
			if (usrCode != null && s.usrCode == usrCode && s.token != null && s.token.equals(p.get("token"))) {
				return s;
			}
		}
		return null;
	}

	/** GET product/booking/list: page, pageSize */
	public Map<String, Object> bookingList(Seller s, Map<String, String> p) {
		return page(s.booked, p, b -> map("product", productVo(b.sku, b.warehouseCode), "bookingQuantity", b.bookingQuantity,
				"idleQuantity", b.idleQuantity, "bookingPrice", new BigDecimal(offer(b.sku, b.warehouseCode).price)));
	}

	/** GET product/attention/list: page, pageSize; newest first */
	public Map<String, Object> attentionList(Seller s, Map<String, String> p) {
		List<Followed> followed = new ArrayList<Followed>(s.followed);
		Collections.sort(followed, (a, b) -> Long.compare(b.attentionTime, a.attentionTime));
		return page(followed, p, f -> map("product", productVo(f.sku, f.warehouseCode), "attentionTime", f.attentionTime));
	}

	/** GET delivery/list: consigneeCountry, whCode; every warehouse here ships to CN only */
	public Map<String, Object> deliveryList(Map<String, String> p) {
		Warehouse w = warehouses.get(p.get("whCode"));
		if (w == null) {
			return refuse("仓库不存在");
		}
		List<Object> list = new ArrayList<Object>();
		if ("CN".equalsIgnoreCase(p.get("consigneeCountry"))) {
			for (Delivery d : w.deliveries) {
				list.add(map("code", d.code, "name", d.name, "needIdCard", d.needIdCard, "needPostCode", d.needPostCode));
			}
		}
		return reply(1, null, "dataList", list);
	}

	/** POST file/batchUpload (multipart): businessType, file(s); fileUrl is the base of the answer's file URLs */
	public Map<String, Object> upload(Map<String, String> p, List<Upload> uploads, String fileUrl) {
		String type = p.get("businessType");
		if (blank(type)) {
			return refuse("缺少业务类型businessType");
		}
		if (uploads.isEmpty()) {
			return refuse("请选择要上传的文件");
		}
		List<Object> list = new ArrayList<Object>();
		for (Upload u : uploads) {
			if (u.data.length == 0) {
				return refuse("上传的文件为空：" + u.fileName);
			}
		}
		for (Upload u : uploads) {
			int dot = u.fileName.lastIndexOf('.');
			String path = type.toLowerCase() + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/"
					+ UUID.randomUUID().toString().replace("-", "") + (dot >= 0 ? u.fileName.substring(dot) : "");
			String url = fileUrl + path;
			list.add(map("smallSizeUrl", url, "middleSizeUrl", url, "largeSizeUrl", url, "relativePath", path));
		}
		return reply(1, null, "fileList", list);
	}

	/**
	 * POST order/batchAdd: consignee fields, idCard.*, orderList[i].whCode,
	 * orderList[i].delivery.code, orderList[i].itemList[j].sku/quantity -> one unpaid order per
	 * warehouse.
	 */
	public Map<String, Object> batchAdd(Seller s, Map<String, String> p) {
		List<String> errors = new ArrayList<String>();
		if (blank(p.get("consigneeName"))) errors.add("请填写收货人姓名");
		if (blank(p.get("mobile"))) errors.add("请填写收货人手机号码");
		Integer stateId = intParam(p, "consigneeStateId"), cityId = intParam(p, "consigneeCityId");
		if (stateId == null || stateId <= 0 || cityId == null || cityId <= 0) errors.add("请选择收货地址所在的省市区");
		if (blank(p.get("consigneeAddress"))) errors.add("请填写详细收货地址");
		String idNo = p.get("idCard.no"), front = p.get("idCard.frontPic"), back = p.get("idCard.backPic");

		List<Order> created = new ArrayList<Order>();
		for (int i = 0; p.containsKey("orderList[" + i + "].whCode"); i++) {
			String pre = "orderList[" + i + "].";
			Warehouse w = warehouses.get(p.get(pre + "whCode"));
			if (w == null) {
				errors.add("仓库" + p.get(pre + "whCode") + "不存在");
				continue;
			}
			Delivery d = delivery(w, p.get(pre + "delivery.code"));
			if (d == null) {
				errors.add("请选择" + w.name + "的配送方式");
				continue;
			}
			if (d.needIdCard == 1 && (blank(idNo) || blank(front) || blank(back))) errors.add(d.name + "需要收货人身份证号码及正反面照片");
			if (d.needIdCard == 2 && blank(idNo)) errors.add(d.name + "需要收货人身份证号码");
			if (d.needPostCode == 1 && blank(p.get("consigneePostCode"))) errors.add(d.name + "需要填写邮编");
			Order o = new Order();
			o.whCode = w.code;
			o.deliveryCode = d.code;
			o.deliveryFee = d.fee;
			for (int j = 0; p.containsKey(pre + "itemList[" + j + "].sku"); j++) {
				String sku = p.get(pre + "itemList[" + j + "].sku");
				Integer quantity = intParam(p, pre + "itemList[" + j + "].quantity");
				Offer offer = offer(sku, w.code);
				if (offer == null) {
					errors.add("商品" + sku + "在" + w.name + "无货");
				} else if (quantity == null || quantity <= 0) {
					errors.add("商品" + sku + "的数量有误");
				} else {
					OrderItem item = new OrderItem();
					item.sku = sku;
					item.quantity = quantity;
					item.price = new BigDecimal(offer.price);
					o.items.add(item);
				}
			}
			if (o.items.isEmpty()) errors.add(w.name + "的订单没有商品");
			created.add(o);
		}
		if (!p.containsKey("orderList[0].whCode")) errors.add("请选择要下单的商品");
		if (!errors.isEmpty()) {
			return reply(0, errors);
		}

		List<Object> list = new ArrayList<Object>();
		long now = System.currentTimeMillis();
		for (Order o : created) {
			o.orderNumber = "PO" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + String.format("%03d", ++orderSeq % 1000);
			o.usrCode = s.usrCode;
			o.orderStatus = "C";
			o.createTime = now;
			o.totalFee = itemsTotal(o.items).add(o.deliveryFee);
			o.consigneeName = p.get("consigneeName");
			o.mobile = p.get("mobile");
			o.consigneeAddress = p.get("consigneeAddress");
			o.consigneePostCode = p.get("consigneePostCode");
			o.consigneeStateId = stateId;
			o.consigneeCityId = cityId;
			Integer areaId = intParam(p, "consigneeAreaId");
			o.consigneeAreaId = areaId == null ? 0 : areaId;// an omitted area id (no district) is kept as 0, like an integer column
			o.idCardNo = idNo;
			o.idCardFrontPic = front;
			o.idCardBackPic = back;
			data.orders.add(o);
			list.add(map("orderNumber", o.orderNumber, "totalFee", o.totalFee.doubleValue()));
		}
		return reply(1, null, "orderList", list);
	}

	/** GET order/batchPay: orderList[i].orderNumber; pays from the balance */
	public Map<String, Object> batchPay(Seller s, Map<String, String> p) {
		List<String> errors = new ArrayList<String>();
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; p.containsKey("orderList[" + i + "].orderNumber"); i++) {
			String number = p.get("orderList[" + i + "].orderNumber");
			Order o = order(s, number);
			if (o == null) {
				errors.add("订单" + number + "不存在");
				continue;
			}
			if (!"C".equals(o.orderStatus)) {
				errors.add("订单" + number + "已支付，无需重复支付");
			} else if (s.balance.compareTo(o.totalFee) < 0) {
				errors.add("订单" + number + "支付失败：账户余额不足（余额￥" + money(s.balance) + "，应付￥" + money(o.totalFee) + "）");
			} else {
				s.balance = s.balance.subtract(o.totalFee);
				o.orderStatus = "R";
				o.payTime = System.currentTimeMillis();
				o.payFee = o.totalFee;
			}
			list.add(map("orderNumber", o.orderNumber, "orderStatus", o.orderStatus, "consigneeName", o.consigneeName,
					"consigneeAddress", o.consigneeAddress, "consigneeAreaId", o.consigneeAreaId,
					"consigneeCityId", o.consigneeCityId, "consigneeStateId", o.consigneeStateId,
					"mobile", o.mobile, "totalFee", o.totalFee.doubleValue()));
		}
		if (!p.containsKey("orderList[0].orderNumber")) errors.add("请选择要支付的订单");
		return reply(errors.isEmpty() ? 1 : 0, errors, "orderList", list);
	}

	/** GET order/list: page, pageSize, orderStatus (C, R, S, or absent/empty for all); newest first */
	public Map<String, Object> orderList(Seller s, Map<String, String> p) {
		String status = p.get("orderStatus");
		if (!blank(status) && !Arrays.asList("C", "R", "S").contains(status)) {
			return refuse("订单状态有误");
		}
		List<Order> mine = new ArrayList<Order>();
		for (Order o : data.orders) {
			if (o.usrCode == s.usrCode && (blank(status) || status.equals(o.orderStatus))) {
				mine.add(o);
			}
		}
		Collections.sort(mine, (a, b) -> Long.compare(b.createTime, a.createTime));
		return page(mine, p, o -> map("orderNumber", o.orderNumber, "orderStatus", o.orderStatus, "createTime", o.createTime,
				"itemList", orderItems(o), "payTime", o.payTime, "consigneeAddress", o.consigneeAddress,
				"consigneeAreaId", o.consigneeAreaId, "consigneeCityId", o.consigneeCityId,
				"consigneeStateId", o.consigneeStateId));
	}

	/** GET order/delete: orderNumber; only an unpaid order */
	public Map<String, Object> orderDelete(Seller s, Map<String, String> p) {
		Order o = order(s, p.get("orderNumber"));
		if (o == null) {
			return refuse("订单不存在");
		}
		if (!"C".equals(o.orderStatus)) {
			return refuse("只能删除未支付的订单");
		}
		data.orders.remove(o);
		return reply(1, null);
	}

	/** GET order/detail: orderNumber */
	public Map<String, Object> orderDetail(Seller s, Map<String, String> p) {
		Order o = order(s, p.get("orderNumber"));
		if (o == null) {
			return refuse("订单不存在");
		}
		return reply(1, null, "orderNumber", o.orderNumber, "orderStatus", o.orderStatus,
				"totalFee", o.totalFee.doubleValue(), "payFee", o.payFee == null ? null : o.payFee.doubleValue(),
				"deliveryFee", o.deliveryFee.doubleValue(), "trackingNumber", o.trackingNumber,
				"createTime", o.createTime, "payTime", o.payTime, "consigneeName", o.consigneeName,
				"mobile", o.mobile, "consigneeAddress", o.consigneeAddress, "consigneeStateId", o.consigneeStateId,
				"consigneeCityId", o.consigneeCityId, "consigneeAreaId", o.consigneeAreaId, "itemList", orderItems(o));
	}

	/** GET product/pick/index: the first four categories, each with its four best-selling products */
	public Map<String, Object> pickIndex() {
		List<Object> list = new ArrayList<Object>();
		for (Category c : data.categories.subList(0, Math.min(4, data.categories.size()))) {
			List<Product> inCategory = new ArrayList<Product>();
			for (Product p : data.products) {
				if (c.id.equals(p.categoryId)) {
					inCategory.add(p);
				}
			}
			Collections.sort(inCategory, (a, b) -> sales(b) - sales(a));
			List<Object> products = new ArrayList<Object>();
			for (Product p : inCategory.subList(0, Math.min(4, inCategory.size()))) {
				Sku first = p.skus.get(0);
				products.add(productVo(first.sku, first.offers.get(0).warehouseCode));
			}
			list.add(map("category", map("id", c.id, "name", c.name), "productList", products));
		}
		return reply(1, null, "dataList", list);
	}

	/**
	 * GET product/search: page, pageSize, categoryId (empty = all), sort. One row per sku, at its
	 * first warehouse. salesup/priceup/quantityup sort descending, the ...down keys ascending.
	 */
	public Map<String, Object> search(Map<String, String> p) {
		String categoryId = p.get("categoryId");
		List<Sku> rows = new ArrayList<Sku>();
		for (Product product : data.products) {
			if (blank(categoryId) || categoryId.equals(product.categoryId)) {
				rows.addAll(product.skus);
			}
		}
		final String sort = p.get("sort") == null ? "" : p.get("sort");
		if (sort.matches("(sales|price|quantity)(up|down)")) {
			Collections.sort(rows, (a, b) -> {
				Offer x = a.offers.get(0), y = b.offers.get(0);
				int c = sort.startsWith("sales") ? Integer.compare(x.sales, y.sales)
						: sort.startsWith("price") ? new BigDecimal(x.price).compareTo(new BigDecimal(y.price))
						: Integer.compare(x.stock, y.stock);
				return sort.endsWith("up") ? -c : c;
			});
		}
		return page(rows, p, s -> productVo(s.sku, s.offers.get(0).warehouseCode));
	}

	/** GET product/detail: spu */
	public Map<String, Object> productDetail(Map<String, String> p) {
		Product product = null;
		for (Product each : data.products) {
			if (each.spu.equals(p.get("spu"))) {
				product = each;
			}
		}
		if (product == null) {
			return refuse("商品不存在");
		}
		int stock = 0;
		List<Object> items = new ArrayList<Object>();
		for (Sku s : product.skus) {
			List<Object> properties = new ArrayList<Object>();
			for (Property pr : s.properties) {
				properties.add(map("name", pr.name, "value", pr.value));
			}
			List<Object> offers = new ArrayList<Object>();
			for (Offer o : s.offers) {
				offers.add(map("warehouseCode", o.warehouseCode, "warehouseName", warehouses.get(o.warehouseCode).name, "price", o.price));
				stock += o.stock;
			}
			items.add(map("sku", s.sku, "defaultImage", s.image, "images", Arrays.asList(s.image),
					"itemProperties", properties, "warehouseProperties", offers, "weight", s.weight));
		}
		return reply(1, null, "spu", product.spu, "name", product.name, "categoryId", product.categoryId,
				"description", product.description, "defaultImage", product.images.get(0), "images", product.images,
				"stock", String.valueOf(stock), "itemList", items);
	}

	/** GET product/favorite/add: sku, warehouseCode -> the seller's followed list */
	public Map<String, Object> favoriteAdd(Seller s, Map<String, String> p) {
		String sku = p.get("sku"), whCode = p.get("warehouseCode");
		if (offer(sku, whCode) == null) {
			return refuse(blank(sku) || blank(whCode) ? "请选择商品和仓库" : "该商品在所选仓库无货");
		}
		Followed followed = null;
		for (Followed f : s.followed) {
			if (f.sku.equals(sku) && f.warehouseCode.equals(whCode)) {
				followed = f;
			}
		}
		if (followed == null) {
			followed = new Followed();
			followed.sku = sku;
			followed.warehouseCode = whCode;
			s.followed.add(followed);
		}
		followed.attentionTime = System.currentTimeMillis();
		return reply(1, null);
	}

	/** GET AliPay/balance: slCode -> an HTML page with that seller's balance, or null when unknown */
	public String balancePage(Map<String, String> p) {
		Integer slCode = intParam(p, "slCode");
		for (Seller s : data.sellers) {
			if (slCode != null && s.usrCode == slCode) {
				return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
						+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>账户余额</title></head>"
						+ "<body><h3>账户余额</h3><p>商户编号：" + s.usrCode + "</p><p>当前余额：￥" + money(s.balance) + "</p>"
						+ "<p>（测试用余额页，不进行任何支付。）</p></body></html>";
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- helpers

	public static Map<String, Object> reply(int responseCode, List<String> responseMsgList, Object... fields) {
		Map<String, Object> m = map("responseCode", responseCode,
				"responseMsgList", responseMsgList == null ? new ArrayList<String>() : responseMsgList);
		m.putAll(map(fields));
		return m;
	}

	public static Map<String, Object> refuse(String message) {
		return reply(0, new ArrayList<String>(Arrays.asList(message)));
	}

	private static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			m.put((String) keyValues[i], keyValues[i + 1]);
		}
		return m;
	}

	/** one page (1-based) of rows, with totalCount */
	private <T> Map<String, Object> page(List<T> all, Map<String, String> p, Function<T, Object> row) {
		Integer page = intParam(p, "page"), pageSize = intParam(p, "pageSize");
		int size = pageSize == null || pageSize < 1 ? 10 : pageSize;
		long from = (long) (page == null || page < 1 ? 0 : page - 1) * size;
		long to = Math.min(all.size(), from + size);
		List<Object> rows = new ArrayList<Object>();
		for (long i = from; i < to; i++) {
			rows.add(row.apply(all.get((int) i)));
		}
		return reply(1, null, "totalCount", all.size(), "dataList", rows);
	}

	/** ProductVo: a sku in one warehouse */
	private Map<String, Object> productVo(String sku, String whCode) {
		Offer offer = offer(sku, whCode);
		return map("spu", productOfSku.get(sku).spu, "sku", sku, "name", productOfSku.get(sku).name,
				"defaultImage", skus.get(sku).image, "attributeList", attributes(sku),
				"warehouse", map("code", whCode, "name", warehouses.get(whCode).name, "price", offer.price, "stock", offer.stock));
	}

	private List<Object> attributes(String sku) {
		List<Object> list = new ArrayList<Object>();
		for (Property pr : skus.get(sku).properties) {
			list.add(map("attributeName", pr.name, "attributeValue", pr.value));
		}
		return list;
	}

	/** OrderManageProductItemVo list of an order */
	private List<Object> orderItems(Order o) {
		List<Object> list = new ArrayList<Object>();
		for (OrderItem item : o.items) {
			list.add(map("product", map("sku", item.sku, "name", productOfSku.get(item.sku).name,
					"defaultImage", skus.get(item.sku).image, "attributeList", attributes(item.sku)),
					"quantity", item.quantity, "price", item.price.doubleValue()));
		}
		return list;
	}

	private Offer offer(String sku, String whCode) {
		if (sku != null && skus.containsKey(sku)) {
			for (Offer o : skus.get(sku).offers) {
				if (o.warehouseCode.equals(whCode)) {
					return o;
				}
			}
		}
		return null;
	}

	private Delivery delivery(Warehouse w, String code) {
		for (Delivery d : w.deliveries) {
			if (d.code.equals(code)) {
				return d;
			}
		}
		return null;
	}

	private Order order(Seller s, String number) {
		for (Order o : data.orders) {
			if (o.usrCode == s.usrCode && o.orderNumber.equals(number)) {
				return o;
			}
		}
		return null;
	}

	private static int sales(Product p) {
		int sales = 0;
		for (Sku s : p.skus) {
			for (Offer o : s.offers) {
				sales += o.sales;
			}
		}
		return sales;
	}

	private static BigDecimal itemsTotal(List<OrderItem> items) {
		BigDecimal total = BigDecimal.ZERO;
		for (OrderItem item : items) {
			total = total.add(item.price.multiply(new BigDecimal(item.quantity)));
		}
		return total;
	}

	private static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static Integer intParam(Map<String, String> p, String key) {
		try {
			return Integer.valueOf(p.get(key).trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}
}
