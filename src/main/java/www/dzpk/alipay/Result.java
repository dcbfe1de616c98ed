/*
 * Extracts resultStatus from a raw payment answer, giving an empty string when the key or its
 * closing brace is absent.
 */
package www.dzpk.alipay;

/** 解析支付宝返回: resultStatus={..};memo={..};result={..} */
public class Result {
	String resultStatus;

	public Result(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
	}

	private static String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		if (start < 0) {
			return "";
		}
		start += prefix.length();
		// The first brace after the prefix ends the value, so resultStatus={6001} yields 6001.
		int end = content.indexOf("}", start);
		return end < 0 ? "" : content.substring(start, end);
	}
}
