/*
 * Serializable container for configuration data, according to its class comment. It holds five
 * maps keyed by product ID, covering full medicine info, name, common name, manufacturer and
 * image, plus lists of expert types and first-level disease categories. Nothing keeps the five
 * maps' key sets in step, so a lookup by one ID can hit in one map and miss in another.
 * Serializing the object also requires that MedicineInfo, ExpertType and DiseaseCure are
 * serializable.
 */
package com.norlavio.users.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 存储服务器上的配置文件
 */
public class CommonData implements Serializable {
	private static final long serialVersionUID = -6581305633515634958L;

	// key是商品的ID，value是商品名称:剂型:规格:包装:有效期
	private HashMap<String, MedicineInfo> medicines;

	// key是商品的ID，value是商品名称
	private HashMap<String, String> medicineIdandName;

	// key是商品的ID，value是商品通用名称
	private HashMap<String, String> medicineIdandCommenName;
	// key是商品的ID，value是商品制造商
	private HashMap<String, String> medicineIdandFactory;

	// key是商品的ID，value是商品图片
	private HashMap<String, String> medicineIdandImg;

	// 存放科室名称和图片地址列表
	private ArrayList<ExpertType> mExpertTypes;

	// 疾病一级分类
	private ArrayList<DiseaseCure> diseaseCures;

	/**
	 * Getters return the stored map or list itself and setters keep the caller's reference, so
	 * changes through either side are shared with this object.
	 */
	public HashMap<String, MedicineInfo> getMedicines() {
		return medicines;
	}

	public void setMedicines(HashMap<String, MedicineInfo> medicines) {
		this.medicines = medicines;
	}

	public HashMap<String, String> getMedicineIdandName() {
		return medicineIdandName;
	}

	public void setMedicineIdandName(HashMap<String, String> medicineIdandName) {
		this.medicineIdandName = medicineIdandName;
	}

	public HashMap<String, String> getMedicineIdandCommenName() {
		return medicineIdandCommenName;
	}

	public void setMedicineIdandCommenName(HashMap<String, String> medicineIdandCommenName) {
		this.medicineIdandCommenName = medicineIdandCommenName;
	}

	public HashMap<String, String> getMedicineIdandFactory() {
		return medicineIdandFactory;
	}

	public void setMedicineIdandFactory(HashMap<String, String> medicineIdandFactory) {
		this.medicineIdandFactory = medicineIdandFactory;
	}

	public HashMap<String, String> getMedicineIdandImg() {
		return medicineIdandImg;
	}

	public void setMedicineIdandImg(HashMap<String, String> medicineIdandImg) {
		this.medicineIdandImg = medicineIdandImg;
	}

	/**
	 * The accessor names keep the field's m prefix, as getmExpertTypes and setmExpertTypes, so any
	 * binding that goes by property name sees mExpertTypes.
	 */
	public ArrayList<ExpertType> getmExpertTypes() {
		return mExpertTypes;
	}

	public void setmExpertTypes(ArrayList<ExpertType> mExpertTypes) {
		this.mExpertTypes = mExpertTypes;
	}

	public ArrayList<DiseaseCure> getDiseaseCures() {
		return diseaseCures;
	}

	public void setDiseaseCures(ArrayList<DiseaseCure> diseaseCures) {
		this.diseaseCures = diseaseCures;
	}

}
