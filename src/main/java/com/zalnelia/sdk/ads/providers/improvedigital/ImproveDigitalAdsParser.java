package com.zalnelia.sdk.ads.providers.improvedigital;

import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.improvedigital.sdk.core.models.error.ErrorCodes;
import com.zalnelia.improvedigital.sdk.core.network.AdLoader;
import com.zalnelia.sdk.ads.core.base.AdData;
import com.zalnelia.sdk.ads.core.parser.ZalneliaAdsParser;
import com.zalnelia.sdk.ads.core.request.BaseRequest;
import com.zalnelia.sdk.ads.core.request.RequestType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an ImproveDigital response: HTML markup for a static request, a VAST document for a video
 * request. The creative id is the VAST Ad id, else a hash of the markup.
 */
public class ImproveDigitalAdsParser implements ZalneliaAdsParser {
    /**
     * Matches the first Ad tag that has an id attribute, wherever the attribute sits inside the
     * tag.
     */
    private static final Pattern AD_ID = Pattern.compile("<Ad\\s[^>]*id=\"([^\"]+)\"");

    @Override
    public AdData parse(String body, BaseRequest request) throws AdsError {
        // A blank body counts as no fill, not as a malformed response.
        if (body == null || body.trim().isEmpty()) {
            throw AdLoader.error(ErrorCodes.NoFill);
        }
        boolean vast = request.getRequestType() == RequestType.VAST;
        // A video request whose body has no VAST root is an invalid response.
        if (vast && !body.contains("<VAST")) {
            throw AdLoader.error(ErrorCodes.InvalidResponse);
        }
        Matcher adId = AD_ID.matcher(body);
        // Non-VAST bodies always take the hex hash of the markup, so identical markup always gets
        // the same id.
        String crid = vast && adId.find() ? adId.group(1) : Integer.toHexString(body.hashCode());
        return new AdData(crid, body, vast);
    }
}
