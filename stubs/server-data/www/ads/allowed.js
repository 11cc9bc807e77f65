/* under /ads/ but allowed by an exception rule */
window.partnerLoaded = true;
