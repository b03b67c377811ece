/*
 * Mutable holder for one device record. Most fields are strings; sta is an int and cloud_storage
 * is a boolean. It offers an empty constructor, a constructor that takes every field except
 * cloud_storage, plain accessors and a toString for logging.
 */
package com.lenovo.kandianbao.bean;

public class Device_Item_Entity {

	/**
	 * cloud_storage is neither a constructor parameter nor part of toString, so it can only be set
	 * and read through its own accessors.
	 */
	private boolean cloud_storage;
	private String id;
	private String name;
	private String type;
	private String sn;
	private String device_id;
	private String binding;
	private String enabled;
	private String add_time;
	private String in_time;
	private String out_time;
	/**
	 * sta is the only int field, so it defaults to 0 rather than null when unset.
	 */
	private int sta;
	/**
	 * is_online, binding and enabled are held as strings, so callers compare text rather than
	 * booleans.
	 */
	private String is_online;
	private String channel;
	private String update_time;
	private String last_binding_shop_id;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getDevice_id() {
		return device_id;
	}
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}
	public String getBinding() {
		return binding;
	}
	public void setBinding(String binding) {
		this.binding = binding;
	}
	public String getEnabled() {
		return enabled;
	}
	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getIn_time() {
		return in_time;
	}
	public void setIn_time(String in_time) {
		this.in_time = in_time;
	}
	public String getOut_time() {
		return out_time;
	}
	public void setOut_time(String out_time) {
		this.out_time = out_time;
	}
	public int getSta() {
		return sta;
	}
	public void setSta(int sta) {
		this.sta = sta;
	}
	public String getIs_online() {
		return is_online;
	}
	public void setIs_online(String is_online) {
		this.is_online = is_online;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public String getLast_binding_shop_id() {
		return last_binding_shop_id;
	}
	public void setLast_binding_shop_id(String last_binding_shop_id) {
		this.last_binding_shop_id = last_binding_shop_id;
	}
	/**
	 * Leaves every string null, sta 0 and cloud_storage false until setters fill them in.
	 */
	public Device_Item_Entity() {
		super();
	}
	/**
	 * Fourteen adjacent String parameters are assigned in order. Swapping two of them compiles
	 * without error and silently stores values in the wrong fields. cloud_storage stays false
	 * after this constructor.
	 */
	public Device_Item_Entity(String id, String name, String type, String sn,
			String device_id, String binding, String enabled, String add_time,
			String in_time, String out_time, int sta, String is_online,
			String channel, String update_time, String last_binding_shop_id) {
		super();
		this.id = id;
		this.name = name;
		this.type = type;
		this.sn = sn;
		this.device_id = device_id;
		this.binding = binding;
		this.enabled = enabled;
		this.add_time = add_time;
		this.in_time = in_time;
		this.out_time = out_time;
		this.sta = sta;
		this.is_online = is_online;
		this.channel = channel;
		this.update_time = update_time;
		this.last_binding_shop_id = last_binding_shop_id;
	}
	@Override
	public String toString() {
		// Lists fifteen fields in declaration order, without cloud_storage.
		return "Device_Item_Entity [id=" + id + ", name=" + name + ", type="
				+ type + ", sn=" + sn + ", device_id=" + device_id
				+ ", binding=" + binding + ", enabled=" + enabled
				+ ", add_time=" + add_time + ", in_time=" + in_time
				+ ", out_time=" + out_time + ", sta=" + sta + ", is_online="
				+ is_online + ", channel=" + channel + ", update_time="
				+ update_time + ", last_binding_shop_id="
				+ last_binding_shop_id + "]";
	}
	public boolean isCloud_storage() {
		return cloud_storage;
	}
	public void setCloud_storage(boolean cloud_storage) {
		this.cloud_storage = cloud_storage;
	}
	
	
	
}
