/*
 * Stand-in for the seller API (a test/demo stub, not the real service).
 * The stub server's in-memory state, loaded once from stubs/seller-data.json:
 * seller accounts with their booked and followed items, warehouses with their delivery
 * methods, categories, products (spu -> sku -> per-warehouse offers) and orders.
 */
package sellerstub;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class SellerData {

	public List<Seller> sellers;
	public List<Warehouse> warehouses;
	public List<Category> categories;
	public List<Product> products;
	public List<Order> orders;

	public static SellerData load(File file) throws IOException {
		ObjectMapper mapper = new ObjectMapper();
		mapper.configure(JsonParser.Feature.ALLOW_COMMENTS, true);// the file starts with a // header
		return mapper.readValue(file, SellerData.class);
	}

	public static class Seller {
		public int usrCode;
		public String username;
		public String password;
		public BigDecimal balance;
		public List<Booked> booked = new ArrayList<Booked>();
		public List<Followed> followed = new ArrayList<Followed>();
		/** issued by login, null until then */
		public String token;
	}

	/** 备货：a sku in one warehouse booked by the seller */
	public static class Booked {
		public String sku;
		public String warehouseCode;
		public int bookingQuantity;
		public int idleQuantity;
	}

	/** 关注：a sku in one warehouse followed by the seller */
	public static class Followed {
		public String sku;
		public String warehouseCode;
		public long attentionTime;
	}

	public static class Warehouse {
		public String code;
		public String name;
		public List<Delivery> deliveries = new ArrayList<Delivery>();
	}

	/** a delivery method of a warehouse; needIdCard 0 none, 1 number and photos, 2 number only */
	public static class Delivery {
		public String code;
		public String name;
		public BigDecimal fee;
		public int needIdCard;
		public int needPostCode;
	}

	public static class Category {
		public String id;
		public String name;
	}

	public static class Product {
		public String spu;
		public String name;
		public String categoryId;
		public String description;
		public List<String> images = new ArrayList<String>();
		public List<Sku> skus = new ArrayList<Sku>();
	}

	public static class Sku {
		public String sku;
		public String image;
		public Double weight;
		public List<Property> properties = new ArrayList<Property>();
		public List<Offer> offers = new ArrayList<Offer>();
	}

	public static class Property {
		public String name;
		public String value;
	}

	/** a sku's price (decimal string), stock and sales in one warehouse */
	public static class Offer {
		public String warehouseCode;
		public String price;
		public int stock;
		public int sales;
	}

	public static class Order {
		public String orderNumber;
		public int usrCode;
		/** C unpaid, R paid (not shipped), S shipped */
		public String orderStatus;
		public String whCode;
		public String deliveryCode;
		public long createTime;
		public Long payTime;
		public BigDecimal deliveryFee;
		/** computed: items + deliveryFee */
		public BigDecimal totalFee;
		public BigDecimal payFee;
		public String trackingNumber;
		public String consigneeName;
		public String mobile;
		public String consigneeAddress;
		public String consigneePostCode;
		public Integer consigneeStateId;
		public Integer consigneeCityId;
		public Integer consigneeAreaId;
		public String idCardNo;
		public String idCardFrontPic;
		public String idCardBackPic;
		public List<OrderItem> items = new ArrayList<OrderItem>();
	}

	public static class OrderItem {
		public String sku;
		public int quantity;
		/** unit price when ordered */
		public BigDecimal price;
	}
}
