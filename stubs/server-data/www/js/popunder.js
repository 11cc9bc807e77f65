/* a pop-under script: blocked on 127.0.0.1 by a $domain rule */
window.open("/pages/plain.html");
