package com.soltebex.bidding;

/**
 * A header-bidding signal; BiddingUtils counts the ones present.
 */
public class RtbAmazonInfo {
}
