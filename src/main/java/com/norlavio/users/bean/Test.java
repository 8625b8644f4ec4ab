/*
 * Holds a response made of a code string, an errorCode, a message, paging counters and a list of
 * BodyEntity items, each wrapping one DrugRecommendEntity. All three classes are plain holders
 * with no checks, and nothing ties page, pageSize, totalPage and countData together.
 */
package com.norlavio.users.bean;

import java.util.List;

public class Test {

	private String code;
	/**
	 * The counters are primitive ints, so a value that was never set reads as 0, and a real 0
	 * cannot be told apart from a missing one.
	 */
	private int countData;
	private int totalPage;
	private int pageSize;
	private int errorCode;
	private int page;
	private String message;
	/**
	 * Null until setBody is called. getBody returns the stored list itself, so changes made
	 * through that reference show up here.
	 */
	private List<BodyEntity> body;

	public void setCode(String code) {
		this.code = code;
	}

	public void setCountData(int countData) {
		this.countData = countData;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setBody(List<BodyEntity> body) {
		this.body = body;
	}

	public String getCode() {
		return code;
	}

	public int getCountData() {
		return countData;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int getPage() {
		return page;
	}

	public String getMessage() {
		return message;
	}

	public List<BodyEntity> getBody() {
		return body;
	}

	/**
	 * A non-static inner class: each instance holds a reference to an enclosing Test and is
	 * created as test.new BodyEntity().
	 */
	public class BodyEntity {
		private DrugRecommendEntity drugRecommend;

		public void setDrugRecommend(DrugRecommendEntity drugRecommend) {
			this.drugRecommend = drugRecommend;
		}

		public DrugRecommendEntity getDrugRecommend() {
			return drugRecommend;
		}

		/**
		 * Also non-static, so it needs an enclosing BodyEntity and is created as body.new
		 * DrugRecommendEntity().
		 */
		public class DrugRecommendEntity {
			private String factory;
			private String img;
			private String update_time;
			private String dcomname;
			private String funattending;
			/**
			 * A double holds binary fractions, so a decimal price may not be stored exactly.
			 */
			private double price;
			private String indate;
			private int id;
			private String dname;
			private int type;
			private int did;

			public void setFactory(String factory) {
				this.factory = factory;
			}

			public void setImg(String img) {
				this.img = img;
			}

			public void setUpdate_time(String update_time) {
				this.update_time = update_time;
			}

			public void setDcomname(String dcomname) {
				this.dcomname = dcomname;
			}

			public void setFunattending(String funattending) {
				this.funattending = funattending;
			}

			public void setPrice(double price) {
				this.price = price;
			}

			public void setIndate(String indate) {
				this.indate = indate;
			}

			public void setId(int id) {
				this.id = id;
			}

			public void setDname(String dname) {
				this.dname = dname;
			}

			public void setType(int type) {
				this.type = type;
			}

			public void setDid(int did) {
				this.did = did;
			}

			public String getFactory() {
				return factory;
			}

			public String getImg() {
				return img;
			}

			public String getUpdate_time() {
				return update_time;
			}

			public String getDcomname() {
				return dcomname;
			}

			public String getFunattending() {
				return funattending;
			}

			public double getPrice() {
				return price;
			}

			public String getIndate() {
				return indate;
			}

			public int getId() {
				return id;
			}

			public String getDname() {
				return dname;
			}

			public int getType() {
				return type;
			}

			public int getDid() {
				return did;
			}
		}
	}
}
