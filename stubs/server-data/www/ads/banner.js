/* an ad script: the filter list blocks it */
document.write("<div class=\"banner-ad\">AD</div>");
