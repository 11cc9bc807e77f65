/* the page's own script */
window.pageReady = true;
