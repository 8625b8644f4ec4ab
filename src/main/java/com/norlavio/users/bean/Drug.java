/*
 * Holds one drug record as a flat, serializable bean. Each getter and setter stores or returns the
 * given reference with no checks, conversion or copying. Every instance field is an object type,
 * so each starts as null until its setter runs, and null stays distinct from zero for the numeric
 * fields. DrugWrap carries one instance, and DrugList pages lists of those wrappers, which makes
 * this class the innermost element of a drug list result. Nothing in the class ties one field to
 * another, so callers must keep related values consistent.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class Drug implements Serializable {
    /**
     * Fixed stream version for Java serialization. While it stays the same, adding or removing
     * fields stays compatible: missing fields read as null and extra fields in the stream are
     * ignored. Changing a field's type, such as price from String to Double, makes streams written
     * before the change fail to read.
     */
    private static final long serialVersionUID = 640700319311830847L;

    /**
     * Boxed Integer, so an unset record reports null rather than 0, and unboxing it into an int
     * before a null check throws NullPointerException.
     */
    private Integer id;
    private String name;
    private String outsource;
    private String model;
    /**
     * Price kept as text, unlike sellprice, which is a Double. The class never parses or compares
     * the two, so the caller sets each one and they may disagree in value or format.
     */
    private String price;
    private String pharmacology;
    private String type;
    private String trait;
    private String proregister;
    private String productdesc;
    private String mainstruct;
    private String usemethod;
    private String factory;
    private String img;
    private String usage;
    private String otherdesc;
    private String exestandard;
    private String pack;
    private String symptom;
    private String userange;
    private String effect;
    private String outid;
    private String note;
    /**
     * Boxed Integer with no range enforced: any integer, or null, is stored as given, so code that
     * reads it must handle null.
     */
    private Integer enable;
    private String used;
    private String update_time;
    private String outsidelink;
    private String format;
    private String comname;
    /**
     * Boxed Integer, null when unset; the digit in the name carries into the JavaBeans property
     * name level1type.
     */
    private Integer level1type;
    private String funattending;
    /**
     * Floating-point amount, so decimal values may not be exact (0.1 + 0.2 gives
     * 0.30000000000000004); it is independent of the String price field.
     */
    private Double sellprice;
    private String indate;
    /**
     * The fields from here to usetype are all Strings stored verbatim, and each has a plain getter
     * and setter further down.
     */
    private String childmed;// 儿童用药
    private String agedmed;// 老年用药
    private String pregnantmed;// 孕期用药
    private String caution;// 用药注意事项
    private String drugtype;// 药物类型
    private String recnumber;// 批准号
    private String storage;// 贮藏
    private String component;// 组成成分
    private String performance;// 性状
    private String regdate;// 批准日期
    private String mianpro;// 生产单位
    private String part;// 部位
    private String producerec;// 生产应用方法
    private String interact;// 配伍禁忌
    private String validity;// 有效性研究
    private String indication;// 适应症
    private String adverse;// 不良反应
    private String usetype;// 化学药类型

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOutsource() {
        return outsource;
    }

    public void setOutsource(String outsource) {
        this.outsource = outsource;
    }

    public Integer getEnable() {
        return enable;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPharmacology() {
        return pharmacology;
    }

    public void setPharmacology(String pharmacology) {
        this.pharmacology = pharmacology;
    }

    public String getTrait() {
        return trait;
    }

    public void setTrait(String trait) {
        this.trait = trait;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getProregister() {
        return proregister;
    }

    public void setProregister(String proregister) {
        this.proregister = proregister;
    }

    /**
     * Returns null until setId runs. Compare ids with equals rather than ==, because boxed
     * Integers outside the small cached range (-128 to 127) are distinct objects.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public String getMainstruct() {
        return mainstruct;
    }

    public void setMainstruct(String mainstruct) {
        this.mainstruct = mainstruct;
    }

    public String getUsemethod() {
        return usemethod;
    }

    public void setUsemethod(String usemethod) {
        this.usemethod = usemethod;
    }

    /**
     * Accessors for appbuy, whose field is declared after them. Java resolves fields regardless of
     * declaration order, so the placement does not change how the field is read, written or
     * serialized.
     */
    public Integer getAppbuy() {
        return appbuy;
    }

    public void setAppbuy(Integer appbuy) {
        this.appbuy = appbuy;
    }

    /**
     * Boxed like enable and level1type, so it reads null until setAppbuy runs.
     */
    private Integer appbuy;

    public String getOutsidelink() {
        return outsidelink;
    }

    public void setOutsidelink(String outsidelink) {
        this.outsidelink = outsidelink;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getComname() {
        return comname;
    }

    public void setComname(String comname) {
        this.comname = comname;
    }

    public String getOtherdesc() {
        return otherdesc;
    }

    public void setOtherdesc(String otherdesc) {
        this.otherdesc = otherdesc;
    }

    public String getExestandard() {
        return exestandard;
    }

    public void setExestandard(String exestandard) {
        this.exestandard = exestandard;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getUserange() {
        return userange;
    }

    public void setUserange(String userange) {
        this.userange = userange;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public Integer getLevel1type() {
        return level1type;
    }

    public void setLevel1type(Integer level1type) {
        this.level1type = level1type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIndate() {
        return indate;
    }

    public void setIndate(String indate) {
        this.indate = indate;
    }

    public String getOutid() {
        return outid;
    }

    public void setOutid(String outid) {
        this.outid = outid;
    }

    public String getIndication() {
        return indication;
    }

    public void setIndication(String indication) {
        this.indication = indication;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getProducerec() {
        return producerec;
    }

    public void setProducerec(String producerec) {
        this.producerec = producerec;
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public String getInteract() {
        return interact;
    }

    public void setInteract(String interact) {
        this.interact = interact;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    /**
     * The getter keeps the underscore, so JavaBeans introspection sees a property named
     * update_time. Renaming the field or these accessors changes that property name for anything
     * that maps beans by name.
     */
    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getFunattending() {
        return funattending;
    }

    public void setFunattending(String funattending) {
        this.funattending = funattending;
    }

    /**
     * May return null; unboxing into a double without a null check throws NullPointerException.
     */
    public Double getSellprice() {
        return sellprice;
    }

    public void setSellprice(Double sellprice) {
        this.sellprice = sellprice;
    }

    public String getChildmed() {
        return childmed;
    }

    public void setChildmed(String childmed) {
        this.childmed = childmed;
    }

    public String getAgedmed() {
        return agedmed;
    }

    public void setAgedmed(String agedmed) {
        this.agedmed = agedmed;
    }

    public String getPregnantmed() {
        return pregnantmed;
    }

    public void setPregnantmed(String pregnantmed) {
        this.pregnantmed = pregnantmed;
    }

    public String getCaution() {
        return caution;
    }

    public void setCaution(String caution) {
        this.caution = caution;
    }

    public String getDrugtype() {
        return drugtype;
    }

    public void setDrugtype(String drugtype) {
        this.drugtype = drugtype;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getRecnumber() {
        return recnumber;
    }

    public void setRecnumber(String recnumber) {
        this.recnumber = recnumber;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getPerformance() {
        return performance;
    }

    public void setPerformance(String performance) {
        this.performance = performance;
    }

    public String getRegdate() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public String getMianpro() {
        return mianpro;
    }

    public void setMianpro(String mianpro) {
        this.mianpro = mianpro;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getAdverse() {
        return adverse;
    }

    public void setAdverse(String adverse) {
        this.adverse = adverse;
    }

    /**
     * Like every other accessor here, it returns the stored reference directly; the getter and
     * setter pairs are the only way to read or change state.
     */
    public String getUsetype() {
        return usetype;
    }

    public void setUsetype(String usetype) {
        this.usetype = usetype;
    }
}
