/*
 * Builds a TotalApplication from a TotalApplicationDTO by converting its two service-extension
 * lists. Each list is passed whole to the toMdList method of its shared converter instance, and
 * the result is set on a fresh object. A null DTO gives null; any other properties are left unset.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.api.TotalApplication;
import com.alibaba.bizworks.sync.infra.meta.converter.api.AppServiceExtDtoConverter;
import com.alibaba.bizworks.sync.infra.meta.converter.api.BizCapServiceExtDtoConverter;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.TotalApplicationDTO;

public class TotalApplicationDtoConverterImpl implements TotalApplicationDtoConverter {

	private final AppServiceExtDtoConverter appServiceExtDtoConverter = AppServiceExtDtoConverter.INSTANCE;
	private final BizCapServiceExtDtoConverter bizCapServiceExtDtoConverter = BizCapServiceExtDtoConverter.INSTANCE;

	@Override
	public TotalApplication toMd(TotalApplicationDTO source) {
		if ( source == null ) {
			return null;
		}

		TotalApplication totalApplication = new TotalApplication();

		// How a null or empty DTO list comes back is decided by each converter's toMdList; this
		// method passes the result through unchanged.
		totalApplication.setAppServiceExtList( appServiceExtDtoConverter.toMdList( source.getAppServiceExtDTOList() ) );
		totalApplication.setBizCapServiceExtList( bizCapServiceExtDtoConverter.toMdList( source.getBizCapServiceExtDTOList() ) );

		return totalApplication;
	}
}
