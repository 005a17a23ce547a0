package com.cloud.reader.zone.novelzone;

/**
 * One chapter row of an online book. id is the book's id, which names the folder its chapters
 * download to; chapterId is the chapter's id on the content server. price is in the source's unit
 * (hundredths for cmread), originalPrice is the price before any discount, coinType 1 means gift
 * coins.
 */
public class ChapterInfo {

	private final String chapterId;
	private final String id;
	private final String name;
	private final String source;
	private final int price;
	private final boolean vip;
	private final String originalPrice;
	private final int coinType;

	public ChapterInfo(String chapterId, String id, String name, String source, int price, boolean vip,
			String originalPrice, int coinType) {
		this.chapterId = chapterId;
		this.id = id;
		this.name = name;
		this.source = source;
		this.price = price;
		this.vip = vip;
		this.originalPrice = originalPrice;
		this.coinType = coinType;
	}

	public String getChapterId() {
		return chapterId;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSource() {
		return source;
	}

	public int getPrice() {
		return price;
	}

	public boolean isVip() {
		return vip;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public int getCoinType() {
		return coinType;
	}
}
